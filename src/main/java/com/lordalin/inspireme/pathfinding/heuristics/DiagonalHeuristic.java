package com.lordalin.inspireme.pathfinding.heuristics;

import com.lordalin.inspireme.pathfinding.AStarHeuristic;
import com.lordalin.inspireme.pathfinding.Mover;
import com.lordalin.inspireme.pathfinding.TileBasedMap;

/**
 * The Diagonal heuristic used to determine whether moving diagonally is attractive.
 * This heuristic estimates the given the distance following the diagonals with a 
 * step cost of 1.4, then horizontally or vertically the remaining distance.
 * This is a step cost that is generally considered to allow diagonal movement.
 */
public class DiagonalHeuristic implements AStarHeuristic {

	/**
	 * Example: dx=5, dy=2 gives 1.4*2 + 1*3 = 5.8.
	 */
	public float getCost(TileBasedMap map, Mover mover, int x, int y, int tx, int ty) {
		float cost;
		
		float xDistance = Math.abs(x - tx);
		float yDistance = Math.abs(y - ty);
		
		if (xDistance > yDistance) {
			// The diagonal steps cover the shorter axis, and straight steps cover the rest.
			cost = 1.4f*yDistance+1f*(xDistance-yDistance);
		} else {
			cost = 1.4f*xDistance+1f*(yDistance-xDistance);
		}
		return cost;
	}
}
