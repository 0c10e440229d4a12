/*
 * Tests AStarPathFinder on small text grids, where '#' marks a blocked tile and every step costs
 * 1. Each test builds a finder for a map, a search limit and a diagonal flag, calls findPath, and
 * checks the endpoints and tiles of the path, its length, or a null result. assertWalkable is
 * shared by the tests to check that a path only crosses open tiles in single steps.
 */
package com.lordalin.inspireme.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AStarPathFinderTest {

	/** '#' blocks; asking outside the rows fails, as PixelsMap.blocked does. */
	private static TileBasedMap map(final String... rows) {
		return new TileBasedMap() {
			public int getWidthInTiles() { return rows[0].length(); }
			public int getHeightInTiles() { return rows.length; }
			public void pathFinderVisited(int x, int y) { }
			public boolean blocked(Mover mover, int x, int y) { return rows[y].charAt(x) == '#'; }
			public float getCost(Mover mover, int sx, int sy, int tx, int ty) { return 1; }
		};
	}

	private static final Mover KID = new Mover() { };

	/**
	 * Checks that every tile on the path is open and that consecutive tiles differ by at most one
	 * on each axis; it does not check where the path starts or ends.
	 */
	private static void assertWalkable(TileBasedMap map, Path path) {
		for (int i = 0; i < path.getLength(); i++) {
			assertTrue(!map.blocked(KID, path.getX(i), path.getY(i)));
			if (i > 0) {
				assertTrue(Math.abs(path.getX(i) - path.getX(i - 1)) <= 1);
				assertTrue(Math.abs(path.getY(i) - path.getY(i - 1)) <= 1);
			}
		}
	}

	@Test
	public void goesAroundAWallFromStartToTarget() {
		TileBasedMap map = map(
				".....",
				".###.",
				".#...",
				".#...");
		// The start (0,3) and target (2,3) are split by the wall in column 1, rows 1 to 3, so the
		// path must climb to row 0, pass over the wall and come back down.
		Path path = new AStarPathFinder(map, 100, true).findPath(KID, 0, 3, 2, 3);
		assertNotNull(path);
		assertEquals(0, path.getX(0));
		assertEquals(3, path.getY(0));
		assertEquals(2, path.getX(path.getLength() - 1));
		assertEquals(3, path.getY(path.getLength() - 1));
		assertWalkable(map, path);
	}

	@Test
	public void takesDiagonalStepsOnlyWhenAllowed() {
		TileBasedMap map = map(".....", ".....", ".....", ".....", ".....");
		// The path length counts the start tile: four diagonal steps from (0,0) to (4,4) give 5
		// tiles.
		assertEquals(5, new AStarPathFinder(map, 100, true).findPath(KID, 0, 0, 4, 4).getLength());
		Path straight = new AStarPathFinder(map, 100, false).findPath(KID, 0, 0, 4, 4);
		// Without diagonals the path needs 4 + 4 = 8 unit steps, so it has 9 tiles, and each step
		// changes exactly one coordinate by 1.
		assertEquals(9, straight.getLength());
		for (int i = 1; i < straight.getLength(); i++) {
			assertEquals(1, Math.abs(straight.getX(i) - straight.getX(i - 1)) + Math.abs(straight.getY(i) - straight.getY(i - 1)));
		}
	}

	@Test
	public void findsNoPathToAWalledInOrOutsideTarget() {
		TileBasedMap map = map(
				".....",
				"..###",
				"..#.#",
				"..###");
		AStarPathFinder finder = new AStarPathFinder(map, 100, true);
		// The target (3,2) is open but ringed by '#' tiles.
		assertNull(finder.findPath(KID, 0, 0, 3, 2));
		// x = 5 is one past the last column of a 5-wide map.
		assertNull(finder.findPath(KID, 0, 0, 5, 0));
		// The target (2,1) is itself blocked.
		assertNull(finder.findPath(KID, 0, 0, 2, 1));
	}

	@Test
	public void searchesNoDeeperThanItsLimit() {
		TileBasedMap map = map("..........");
		// The target is 9 steps away, so a limit of 8 finds nothing, while a limit of 9 gives a
		// 10-tile path.
		assertNull(new AStarPathFinder(map, 8, true).findPath(KID, 0, 0, 9, 0));
		assertEquals(10, new AStarPathFinder(map, 9, true).findPath(KID, 0, 0, 9, 0).getLength());
	}
}
