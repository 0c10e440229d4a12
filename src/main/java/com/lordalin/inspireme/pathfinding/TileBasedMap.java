package com.lordalin.inspireme.pathfinding;

/**
 * The description for a class allowing the pathfinder to know something about
 * the terrain on which it is searching.
 */
public interface TileBasedMap {

	/**
	 * Get the width of the tile map
	 * 
	 * @return The width of the map
	 */
	public int getWidthInTiles();
	
	/**
	 * Get the height of the tile map
	 * 
	 * @return The height of the map
	 */
	public int getHeightInTiles();
	
	/**
	 * Notification that the path finding algorithm has visited a given tile. This can
	 * be used for debugging or for the algorithm itself.
	 * 
	 * @param x The x coordinate of the tile that has been visited
	 * @param y The y coordinate of the tile that has been visited
	 */
	public void pathFinderVisited(int x, int y);
	
	/**
	 * Check if a given location is blocked, i.e. blocks movement of the supplied mover
	 * 
	 * @param mover The entity that will be moving along the path
	 * @param x The x coordinate of the location to check for blocking
	 * @param y The y coordinate of the location to check for blocking
	 * @return True if the location is blocked to the supplied mover
	 */
	public boolean blocked(Mover mover, int x, int y);
	
	/**
	 * Get the cost of moving through the given tile. This can be used to make certain
	 * areas more desirable. A simple and valid implementation of this method would be
	 * to return 1 in all cases.
	 * 
	 * @param mover The entity that will be moving along the path
	 * @param sx The x coordinate of the tile whose cost is being determined
	 * @param sy The y coordiante of the tile whose cost is being determined
	 * @param tx The x coordinate of the target location
	 * @param ty The y coordinate of the target location
	 * @return The cost of passing through the given tile
	 */
	public float getCost(Mover mover, int sx, int sy, int tx, int ty);
}
