/*
 * Tests of walking: click to walk, the camera following the kid, the depth scale, scene exits and
 * the intro. Each drives the game with clicks and fixed runs of frames, then checks the kid's
 * position and the saved scene.
 */
package com.lordalin.inspireme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.lordalin.inspireme.model.PixelsMap;
import com.lordalin.inspireme.stages.newton.DockStage;
import com.lordalin.inspireme.stages.newton.SquareStage;
import com.lordalin.inspireme.stages.newton.StoreStage;
import com.lordalin.inspireme.util.GameProgress;

import org.junit.Test;

public class WalkTest extends GameTestBase {

	@Test
	public void clickWalksTheKidThereWithTheCameraAndTheDepthScale() throws Exception {
		saved("newton.dock", new String[0]);
		play();
		click(2000, 300);
		run(6);
		assertEquals(2000, kid().getX(), 0);
		assertEquals(300, kid().getY(), 0);
		// The camera stays centred on the kid within one pixel.
		assertEquals(kid().getX(), stage().getCamera().position.x, 1);
		// Map row 90 lies between the dock's keys 82 (0.48) and 93.5 (0.55).
		assertEquals(300 * (0.48f + 0.07f * 8 / 11.5f), kid().getBounds().width, 1);

		// A click on a wall ends on the nearest walkable pixel.
		click(2000, 640);
		run(6);
		PixelsMap map = stage().getPixelsMap();
		// Screen y 640 falls on a wall; the kid stops at y 590, and the map pixel there is not
		// black.
		assertEquals(590, kid().getY(), 0);
		assertFalse(Color.rgba8888(Color.BLACK) == map.getPixel(map.toMapX(kid().getX()), map.toMapY(kid().getY())));
	}

	@Test
	public void walkingIntoAnExitShowsTheNextSceneAtItsEntryAndSavesIt() throws Exception {
		saved("newton.dock", new String[0]);
		play();
		// The dock exit leads to the square's entry at 200, 150 and saves the square as the
		// current scene.
		click(2700, 650);
		run(6);
		assertTrue(stage() instanceof SquareStage);
		assertEquals(200, kid().getX(), 0);
		assertEquals(150, kid().getY(), 0);
		assertEquals("newton.square", GameProgress.loadInStage());

		// The square's exit near x 20 leads back to the dock at 2700, 525.
		click(20, 150);
		run(6);
		assertTrue(stage() instanceof DockStage);
		assertEquals(2700, kid().getX(), 0);
		assertEquals(525, kid().getY(), 0);
		assertEquals("newton.dock", GameProgress.loadInStage());
	}

	@Test
	public void anExitFiresOnEnteringItsZoneNotWhileWalkingInside() throws Exception {
		saved("newton.dock", new String[0]);
		play();
		// The store's door zone (green) does nothing before the key is used.
		click(2200, 450);
		run(6);
		// Once use_key is saved, moving further inside the zone does not fire; leaving it and
		// walking back in opens the store.
		GameProgress.saveEvent("use_key");
		click(2300, 450);
		run(4);
		assertTrue(stage() instanceof DockStage);
		click(2300, 300);
		run(4);
		click(2300, 450);
		run(4);
		assertTrue(stage() instanceof StoreStage);
	}

	@Test
	public void aNewGamePlaysTheIntroWithTouchLockedAndASavedGameSkipsIt() throws Exception {
		// No saved progress, so this is a new game: the intro plays and show_init is saved.
		play();
		assertTrue(stage() instanceof DockStage);
		assertTrue(GameProgress.findEvent("show_init"));
		assertFalse(find(hud(), "backpack").isVisible());
		run(1);
		click(1000, 250);
		run(0.5f);
		// A click during the intro gives the kid no step.
		assertNull(kid().getCurrentStep());

		// Twenty-four more seconds end the intro, showing the backpack button and unlocking touch.
		run(24);
		assertTrue(kid().isVisible());
		assertTrue(find(hud(), "backpack").isVisible());
		click(2000, 250);
		run(0.5f);
		assertNotNull(kid().getCurrentStep());

		// The second play finds show_init saved, skips the intro and shows the kid at x 2500 at
		// once.
		play();
		assertTrue(kid().isVisible());
		assertEquals(2500, kid().getX(), 0);
		assertTrue(find(hud(), "backpack").isVisible());
	}
}
