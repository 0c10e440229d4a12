package com.lordalin.inspireme.pathx.core;

/**
 * Path from one location to another. 
 */

public interface Path {
	/**
	 * Check hasNextMove before each call to getNextMove.
	 */
	boolean hasNextMove();
	Location getNextMove();
	Path clone();
}
