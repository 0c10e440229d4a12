package com.lordalin.inspireme.pathfinding;

import java.util.ArrayList;

/**
 * A path found by a PathFinder: the map steps from the start to the target, in walking order.
 */
public class Path {

	/**
	 * Steps in append order; a path built by AStarPathFinder has the start at index 0 and the
	 * target last.
	 */
	private ArrayList<Step> mSteps = new ArrayList<Step>();

	public int getLength() {
		return mSteps.size();
	}

	/**
	 * An index outside 0 to getLength() - 1 throws IndexOutOfBoundsException.
	 */
	public Step getStep(int pIndex) {
		return mSteps.get(pIndex);
	}

	public int getX(int pIndex) {
		return getStep(pIndex).getX();
	}

	public int getY(int pIndex) {
		return getStep(pIndex).getY();
	}

	public void appendStep(int pX, int pY) {
		mSteps.add(new Step(pX, pY));
	}

	/**
	 * One map tile of the path.
	 */
	public static class Step {

		private final int mX;
		private final int mY;

		public Step(int pX, int pY) {
			mX = pX;
			mY = pY;
		}

		public int getX() {
			return mX;
		}

		public int getY() {
			return mY;
		}
	}
}
