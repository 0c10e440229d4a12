package com.lordalin.inspireme.pathfinding;

/**
 * The description of something that can move. In this case it just needs to be
 * something that allows us to determine the cost of moving through certain 
 * map squares. This allows units to have different tastes when it comes to
 * terrain
 */
public interface Mover {
	
}
