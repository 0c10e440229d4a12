/*
 * Tests of saved progress across new game screens and of the pause modal. Each scene rebuilt from
 * saved events must show their results, and the pause modal must freeze, resume or restart the
 * game.
 */
package com.lordalin.inspireme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.stages.newton.DockStage;
import com.lordalin.inspireme.stages.newton.SquareStage;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.StageManager;

import org.junit.Test;

public class ProgressTest extends GameTestBase {

	private static void clickHud(String name) {
		clickHud(find(hud(), name));
	}

	/** The pause modal's buttons, from the top: resume, new game, quit. */
	private static void clickModalButton(int index) {
		// The modal's second child holds the buttons, which begin at its third child.
		clickHud(((Group) ((Group) find(hud(), "modal")).getChild(1)).getChild(2 + index));
	}

	@Test
	public void playSavedComesBackInANewGameScreenWithEachSceneRebuilt() throws Exception {
		saved("newton.square", new String[0], "pick_oilcan", "open_clockdoor", "give_bucket",
				"give_chickenleg", "give_pie");
		play();
		// In this screen the kid picks the bottle on the dock and walks through the exit at 2700,
		// 650 into the square.
		StageManager.getInstance().changeToStage("newton.dock");
		run(0.1f);
		click(1520, 270);
		run(6);
		click(2700, 650);
		run(6);

		// As when the game starts again: a new backpack, filled from the saved progress.
		Backpack.getInstance().clear();
		// With a game screen already shown, play builds a new one from the saved progress.
		play();
		assertTrue(stage() instanceof SquareStage);
		assertEquals(new Array<String>(new String[] {"bottle"}), Backpack.getInstance().getElements());
		// pick_oilcan removes the oiler and open_clockdoor shows the open door instead of the
		// closed one.
		assertNull(find(stage(), "oiler"));
		assertFalse(find(stage(), "doorclose").isVisible());
		assertTrue(find(stage(), "dooropen").isVisible());
		StageManager.getInstance().changeToStage("newton.dock");
		assertNull(find(stage(), "bottle"));
		assertNotNull(find(stage(), "wooden_bucket"));
		// Both gifts were given before leaving, so the rod waits to be picked.
		assertNotNull(find(stage(), "fisher_rod"));
		StageManager.getInstance().changeToStage("newton.town");
		assertTrue(find(stage(), "key").isVisible());
	}

	@Test
	public void thePauseMenuFreezesTheSceneResumesAndStartsANewGame() throws Exception {
		saved("newton.square", new String[] {"bottle"}, "pick_bottle");
		play();
		// Starts a walk towards x 1500, then Escape opens the pause modal mid-walk.
		click(1500, 200);
		run(0.3f);
		Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
		assertTrue(hud().isShownModal());
		float x = kid().getX();
		// Two seconds pass with the modal shown and the kid does not move.
		run(2);
		assertEquals(x, kid().getX(), 0);
		// Resume closes the modal and the same walk then finishes at x 1500.
		clickModalButton(0);
		assertFalse(hud().isShownModal());
		run(6);
		assertEquals(1500, kid().getX(), 0);

		clickHud("corner_demo");
		assertTrue(hud().isShownModal());
		// New game goes to the dock with an empty backpack and a fresh bottle, keeping only
		// show_init among the events checked.
		clickModalButton(1);
		assertTrue(stage() instanceof DockStage);
		assertFalse(hud().isShownModal());
		assertEquals(0, Backpack.getInstance().getElements().size);
		assertFalse(GameProgress.findEvent("pick_bottle"));
		assertTrue(GameProgress.findEvent("show_init"));
		assertNotNull(find(stage(), "bottle"));
	}
}
