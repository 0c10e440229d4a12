package com.lordalin.inspireme.pathx.core;

/**
 * Find a related path to navigate from one location to another.
 */
public interface Pathfinding {
	/**
	 * Takes the start, the target and the map to search.
	 */
	Path getPath(Location from, Location to, Map map);
}
