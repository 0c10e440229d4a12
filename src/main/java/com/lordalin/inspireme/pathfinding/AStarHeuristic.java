package com.lordalin.inspireme.pathfinding;

/**
 * The interface expected for any A* or similar path finding heuristic. The
 * heuristic determines how attractive possible paths are to the search and
 * understands how to evaluate distances.
 */
public interface AStarHeuristic {
	/**
	 * Get the additional heuristic cost of the given tile. This controls the
	 * order nodes are searched from the path finder.
	 * 
	 * @param map The map on which the path is defined
	 * @param mover The entity that will be moving along the path
	 * @param x The x coordinate of the tile being evaluated
	 * @param y The y coordinate of the tile being evaluated
	 * @param tx The x coordinate of the target location
	 * @param ty The y coordinate of the target location
	 * @return The cost associated with the given tile
	 */
	public float getCost(TileBasedMap map, Mover mover, int x, int y, int tx, int ty);
}
