package com.lordalin.inspireme.pathx.grid.astar;

import com.lordalin.inspireme.pathx.grid.GridLocation;

/**
 * A heuristic that drives the search for a path. Heuristics basically provide
 * estimates for how close a path found on the current tile is to a goal.
 * Better solutions are preferred by the search.
 */
public interface GridHeuristic {

    /**
     * Get the additional heuristic cost of the given tile. This controls the
     * order in which tiles are searched while attempting to find a path to the
     * goal. Lowest values will be searched first.
     * @param pX The x coordinate of the tile being searched
     * @param pY The y coordinate of the tile being searched
     * @param pGoal the goal location being sought
     * @return The cost associated with the given tile
     */
	public abstract double getDistance(int pX, int pY, GridLocation pGoal);
}
