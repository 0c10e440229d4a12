/*
 * Tests of picking, combining and using backpack items, each starting from a saved scene through
 * saved and play. They drive the game with clicks and drags through the input processor, then
 * check the backpack contents, the saved events and the scene's actors.
 */
package com.lordalin.inspireme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.util.GameProgress;

import org.junit.Test;

public class ItemsTest extends GameTestBase {

	private static Array<String> backpack() {
		return Backpack.getInstance().getElements();
	}

	/**
	 * The panel's listing, in the order of the HUD table's children.
	 */
	private static Array<String> panelItems() {
		Array<String> names = new Array<String>();
		for (Actor item : ((Group) find(hud(), "hud_table")).getChildren()) {
			names.add(item.getName());
		}
		return names;
	}

	@Test
	public void hittingTheBottlePicksItIntoTheBackpackAndSavesIt() throws Exception {
		saved("newton.dock", new String[0]);
		play();
		run(0.1f);
		// Clicks the bottle on the dock; six seconds lets the kid walk there and pick it.
		click(1520, 270);
		run(6);
		assertNull(find(stage(), "bottle"));
		assertEquals(new Array<String>(new String[] {"bottle"}), backpack());
		assertTrue(GameProgress.findEvent("pick_bottle"));
		// Clearing and reloading proves the pick was written to the saved progress, not only held
		// in memory.
		Backpack.getInstance().clear();
		GameProgress.loadBackpack();
		assertEquals(new Array<String>(new String[] {"bottle"}), backpack());

		// The kid still walks to x 2000 afterwards, so picking leaves walking working.
		click(2000, 200);
		run(6);
		assertEquals(2000, kid().getX(), 0);
	}

	@Test
	public void theBackpackPanelOpensListsItemsAndCombinesRodWithBreadOnly() throws Exception {
		saved("newton.dock", new String[] {"rod", "bread", "bottle", "key"});
		play();
		float closedX = find(hud(), "hud_panel").getX();
		toggleBackpack();
		// The open panel's left edge lies 950 from the HUD's right edge.
		assertEquals(hud().getWidth() - 950, find(hud(), "hud_panel").getX(), 0);
		assertEquals(new Array<String>(new String[] {"rod", "bread", "bottle", "key"}), panelItems());

		// Bottle on key is no combination, so the backpack stays as it was.
		drop("bottle", "key");
		assertEquals(new Array<String>(new String[] {"rod", "bread", "bottle", "key"}), backpack());
		// Rod and bread become one "rod-bread", appended after the items left over.
		drop("rod", "bread");
		assertEquals(new Array<String>(new String[] {"bottle", "key", "rod-bread"}), backpack());
		assertEquals(backpack(), panelItems());
		// Added again in the other order; the short run lets the panel list them before the
		// reversed drag, which gives the same result.
		Backpack.getInstance().add("bread", "rod");
		run(0.1f);
		drop("bread", "rod");
		assertEquals(new Array<String>(new String[] {"bottle", "key", "rod-bread", "rod-bread"}), backpack());

		toggleBackpack();
		assertEquals(closedX, find(hud(), "hud_panel").getX(), 0);
	}

	/** Drags one panel item onto another. */
	private static void drop(String item, String onItem) {
		// Drops at the target's centre in HUD stage coordinates.
		Actor target = find(hud(), onItem);
		Vector2 at = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
		dropOnHud(item, at.x, at.y);
	}

	@Test
	public void itemsDraggedOntoThePumpOilItThenFillTheBucket() throws Exception {
		saved("newton.town", new String[] {"oiler", "bucket"});
		play();
		// The kid walks to the pump first.
		click(3300, 300);
		run(8);
		toggleBackpack();
		// The bucket on the unoiled pump changes nothing.
		drop("bucket", 3600, 400);
		run(4);
		assertEquals(new Array<String>(new String[] {"oiler", "bucket"}), backpack());

		// The oiler on the pump records use_oilcan; then the bucket fills, leaving only
		// bucket-water in the backpack.
		drop("oiler", 3300, 650);
		run(6);
		assertTrue(GameProgress.findEvent("use_oilcan"));
		assertEquals(3560, kid().getX(), 0);
		drop("bucket", 3300, 650);
		run(6);
		assertEquals(new Array<String>(new String[] {"bucket-water"}), backpack());
		assertTrue(GameProgress.findEvent("fill_bucket"));
	}

	@Test
	public void theKeyOnTheDockDoorOpensItShowsTheEndAndClearsProgress() throws Exception {
		saved("newton.dock", new String[] {"key"}, "pick_bottle");
		play();
		run(0.1f);
		toggleBackpack();
		// The key dropped on the dock door.
		drop("key", 2160, 500);
		run(5);
		assertFalse(backpack().contains("key", false));
		assertNotNull(find(hud(), "finished_modal"));
		assertEquals(Touchable.disabled, find(stage(), "door").getTouchable());
		// The ending clears progress: the earlier pick_bottle and use_key itself are gone, and the
		// saved backpack loads empty.
		assertFalse(GameProgress.findEvent("pick_bottle"));
		assertFalse(GameProgress.findEvent("use_key"));
		Backpack.getInstance().clear();
		GameProgress.loadBackpack();
		assertEquals(0, backpack().size);
	}
}
