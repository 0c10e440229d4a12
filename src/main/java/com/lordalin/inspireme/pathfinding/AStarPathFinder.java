/*
 * A* search from a start tile to a target tile on a TileBasedMap, returning the route as a Path or
 * null when none is found. findPath keeps one Node per reached tile in a flat array and a priority
 * queue of Open entries ordered by cost so far plus the heuristic estimate. Each loop polls the
 * cheapest entry, closes its node, reports it to the map through pathFinderVisited and relaxes its
 * four or eight neighbours. When the target is polled, toPath follows the parent links back to the
 * start.
 */
package com.lordalin.inspireme.pathfinding;

import com.lordalin.inspireme.pathfinding.heuristics.DiagonalHeuristic;

import java.util.PriorityQueue;

/**
 * A* search over a TileBasedMap, estimating the remaining cost with DiagonalHeuristic.
 */
public class AStarPathFinder implements PathFinder {

	private TileBasedMap mMap;
	/**
	 * Nodes at this depth, counted in steps from the start, are closed but not expanded.
	 */
	private int mMaxSearchDistance;
	private boolean mAllowDiagMovement;
	private AStarHeuristic mHeuristic = new DiagonalHeuristic();

	public AStarPathFinder(TileBasedMap pMap, int pMaxSearchDistance, boolean pAllowDiagMovement) {
		mMap = pMap;
		mMaxSearchDistance = pMaxSearchDistance;
		mAllowDiagMovement = pAllowDiagMovement;
	}

	@Override
	public Path findPath(Mover mover, int sx, int sy, int tx, int ty) {
		int width = mMap.getWidthInTiles();
		int height = mMap.getHeightInTiles();
		// The start tile itself is not checked for blocking; only the target is.
		if (!inside(sx, sy, width, height) || !inside(tx, ty, width, height) || mMap.blocked(mover, tx, ty)) {
			return null;
		}

		// Tile (x, y) sits at index y * width + x, so on a 10-wide map tile (3, 2) is at 23; a
		// null entry means the tile has not been reached yet.
		Node[] nodes = new Node[width * height];
		PriorityQueue<Open> open = new PriorityQueue<Open>();
		Node start = new Node(sx, sy);
		nodes[sy * width + sx] = start;
		open.add(new Open(start, 0));

		while (!open.isEmpty()) {
			Node current = open.poll().node;
			// A node can be queued more than once; the first entry polled closes it, and every
			// later entry for it is skipped here.
			if (current.closed) {
				continue;
			}
			// The target is tested when polled, not when first reached, so a cheaper route found
			// in the meantime still replaces its parent.
			if (current.x == tx && current.y == ty) {
				return toPath(current);
			}
			current.closed = true;
			mMap.pathFinderVisited(current.x, current.y);
			// The target test comes first, so a target found at exactly the maximum depth is still
			// returned.
			if (current.depth >= mMaxSearchDistance) {
				continue;
			}

			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					// Skips the tile itself and, when diagonal movement is off, the four corner
					// neighbours, leaving four of the eight.
					if ((dx == 0 && dy == 0) || (!mAllowDiagMovement && dx != 0 && dy != 0)) {
						continue;
					}
					int nx = current.x + dx;
					int ny = current.y + dy;
					if (!inside(nx, ny, width, height) || mMap.blocked(mover, nx, ny)) {
						continue;
					}
					float cost = current.cost + mMap.getCost(mover, current.x, current.y, nx, ny);
					Node neighbour = nodes[ny * width + nx];
					if (neighbour == null) {
						neighbour = new Node(nx, ny);
						nodes[ny * width + nx] = neighbour;
					} else if (neighbour.closed || cost >= neighbour.cost) {
						continue;
					}
					neighbour.parent = current;
					neighbour.depth = current.depth + 1;
					neighbour.cost = cost;
					// A cheaper route queues the tile again; the older entry is skipped once closed.
					open.add(new Open(neighbour, cost + mHeuristic.getCost(mMap, mover, nx, ny, tx, ty)));
				}
			}
		}

		return null;
	}

	private boolean inside(int x, int y, int width, int height) {
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	private Path toPath(Node pTarget) {
		// The start has depth 0, so a target at depth 3 gives four steps; each node writes its own
		// slot, which fills the arrays start-first while walking back from the target.
		int length = pTarget.depth + 1;
		int[] xs = new int[length];
		int[] ys = new int[length];
		for (Node node = pTarget; node != null; node = node.parent) {
			xs[node.depth] = node.x;
			ys[node.depth] = node.y;
		}
		Path path = new Path();
		for (int i = 0; i < length; i++) {
			path.appendStep(xs[i], ys[i]);
		}
		return path;
	}

	private static class Node {
		final int x;
		final int y;
		Node parent;
		int depth;
		float cost;
		boolean closed;

		Node(int pX, int pY) {
			x = pX;
			y = pY;
		}
	}

	/**
	 * Queue entry holding the node and its estimate at the time of queuing; ascending order makes
	 * poll return the lowest estimate.
	 */
	private static class Open implements Comparable<Open> {
		final Node node;
		final float estimate;

		Open(Node pNode, float pEstimate) {
			node = pNode;
			estimate = pEstimate;
		}

		@Override
		public int compareTo(Open pOther) {
			return Float.compare(estimate, pOther.estimate);
		}
	}
}
