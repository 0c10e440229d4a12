package com.lordalin.inspireme.pathx.grid;

import com.lordalin.inspireme.pathx.core.Location;

/**
 * A location on a grid map, by its column and row.
 */
public class GridLocation implements Location {

	private final int mX;
	private final int mY;
	/**
	 * Fixed at construction; isEnd reports it unchanged.
	 */
	private final boolean mEnd;

	public GridLocation(int pX, int pY, boolean pEnd) {
		mX = pX;
		mY = pY;
		mEnd = pEnd;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	@Override
	public boolean isEnd() {
		return mEnd;
	}
}
