/*
 * Location collection that takes items with add, then hands them out one by one through getNext.
 */
package com.lordalin.inspireme.pathx.core.astar;

import com.lordalin.inspireme.pathx.core.Location;

public interface SortedLocationList {
	void add(Location tmp);
	Location getNext();
	boolean hasNext();
}
