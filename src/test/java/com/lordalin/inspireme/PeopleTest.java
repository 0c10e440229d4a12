/*
 * Tests of scenes with the town's people, each starting from a saved town state. They check the
 * recorded events, the backpack and which actors show or are gone.
 */
package com.lordalin.inspireme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.StageManager;

import org.junit.Test;

public class PeopleTest extends GameTestBase {

	@Test
	public void theMilkmansBucketSceneRevealsTheKey() throws Exception {
		// The state after oiling the pump and filling the bucket.
		saved("newton.town", new String[] {"bucket-water"}, "use_oilcan", "fill_bucket");
		play();
		click(3300, 300);
		run(8);
		assertFalse(find(stage(), "key").isVisible());
		toggleBackpack();
		drop("bucket-water", 3700, 400);
		run(8);
		assertTrue(GameProgress.findEvent("give_bucket"));
		// Giving the bucket empties the backpack.
		assertEquals(0, Backpack.getInstance().getElements().size);
		assertTrue(find(stage(), "key").isVisible());

		click(3370, 270);
		run(6);
		assertEquals(new Array<String>(new String[] {"key"}), Backpack.getInstance().getElements());
		// Rebuilding the Newton scenes and returning to the town keeps the picked key hidden.
		StageManager.getInstance().createNewtonStages();
		StageManager.getInstance().changeToStage("newton.town");
		assertFalse(find(stage(), "key").isVisible());
	}

	@Test
	public void theBellWithMilkInTheBasketSendsTheOldLadyAndFreesThePie() throws Exception {
		saved("newton.town", new String[] {"bottle-milk"});
		play();
		run(0.1f);
		click(700, 730);
		run(6);
		// The old lady scares the kid off before he holds the pie.
		assertFalse(GameProgress.findEvent("pick_pie"));
		// The pie stays at x 640 and the kid stops at x 500.
		assertEquals(640, find(stage(), "pie").getX(), 0);
		assertEquals(500, kid().getX(), 0);

		toggleBackpack();
		// Dropping the milk bottle records drop_fake_milk and puts a bottle_milk actor in the
		// scene.
		drop("bottle-milk", 1600, 620);
		run(8);
		assertTrue(GameProgress.findEvent("drop_fake_milk"));
		assertNotNull(find(stage(), "bottle_milk"));
		// After this click and twelve seconds the pie is unwatched and the bottle is gone.
		click(2030, 550);
		run(12);
		assertTrue(GameProgress.findEvent("pie_unwatched"));
		assertTrue(find(stage(), "bottle_milk") == null);

		click(700, 730);
		run(6);
		assertTrue(GameProgress.findEvent("pick_pie"));
		assertTrue(find(stage(), "pie") == null);
		assertEquals(new Array<String>(new String[] {"pie"}), Backpack.getInstance().getElements());
	}
}
