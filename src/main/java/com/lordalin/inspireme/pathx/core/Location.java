package com.lordalin.inspireme.pathx.core;

/**
 * A physical location within a map.
 */
public interface Location {
	
	/**
	 * Reports whether this location ends a path.
	 */
	boolean isEnd();
}
