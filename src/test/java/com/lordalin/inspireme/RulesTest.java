/*
 * Rules of GameProgress, UserData, PixelsMap and ScreenManager, checked directly rather than
 * through play. The base class still supplies the headless game and cleared progress.
 */
package com.lordalin.inspireme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.model.PixelsMap;
import com.lordalin.inspireme.model.UserData;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.ScreenManager;

import org.junit.Test;

public class RulesTest extends GameTestBase {

	@Test
	public void gameProgressKeepsEachEventOnceLoadsNothingFromAnEmptySaveAndClearsAll() {
		// An empty save loads no items and gives newton.dock as the scene.
		GameProgress.loadBackpack();
		assertEquals(0, Backpack.getInstance().getElements().size);
		assertEquals("newton.dock", GameProgress.loadInStage());

		Backpack.getInstance().add("bottle", "key");
		GameProgress.saveEvent("pick_bottle");
		// The same event saved twice.
		GameProgress.saveEvent("pick_bottle");
		GameProgress.saveEvent("pick_key");
		GameProgress.saveInStage("newton.town");
		assertTrue(GameProgress.findEvent("pick_key"));
		// "pick" is not found though pick_bottle and pick_key are saved, so events are matched
		// whole.
		assertFalse(GameProgress.findEvent("pick"));
		Backpack.getInstance().clear();
		GameProgress.loadBackpack();
		// The saved backpack keeps its items in order.
		assertEquals("bottle,key", Backpack.getInstance().getElements().toString(","));

		Backpack.getInstance().clear();
		// Clearing resets the scene to newton.dock and empties the saved backpack.
		GameProgress.clear();
		assertFalse(GameProgress.findEvent("pick_bottle"));
		assertEquals("newton.dock", GameProgress.loadInStage());
		GameProgress.loadBackpack();
		assertEquals(0, Backpack.getInstance().getElements().size);
		// Events save again normally after a clear.
		GameProgress.saveEvent("pick_key");
		GameProgress.saveEvent("pick_bottle");
		assertTrue(GameProgress.findEvent("pick_key"));
	}

	@Test
	public void userDataTakesTheEventKeyedDestinyOnceItsEventHappened() {
		UserData pump = new UserData();
		pump.addHitEvents("use_oilcan");
		pump.addHitDestiny(new Vector2(1, 1), "hit", "bucket");
		pump.addHitDestiny(new Vector2(2, 2), "hit.use_oilcan");
		// Before the event, "hit" takes the plain destiny and "oiler", with none, gives null.
		assertEquals(new Vector2(1, 1), pump.getHitDestiny("hit"));
		assertEquals(null, pump.getHitDestiny("oiler"));
		GameProgress.saveEvent("use_oilcan");
		// Once use_oilcan is saved, "hit" takes the "hit.use_oilcan" destiny while "bucket" keeps
		// its plain one.
		assertEquals(new Vector2(2, 2), pump.getHitDestiny("hit"));
		assertEquals(new Vector2(1, 1), pump.getHitDestiny("bucket"));
	}

	@Test
	public void pixelsMapConvertsScreenAndMapBothWaysAndClampsAtItsEdges() {
		PixelsMap map = new PixelsMap("maps/map_newton_dock.png");
		assertEquals(400, map.getWidthInTiles());
		// Ten screen pixels per map pixel, with y flipped: screen y 200 is row (1200 - 200) / 10 =
		// 100, and screen y 0 would be row 120, clamped to 119.
		assertEquals(250, map.toMapX(2500));
		assertEquals(100, map.toMapY(200));
		assertEquals(119, map.toMapY(0));
		assertEquals(0, map.toMapY(1200));
		assertEquals(2500, map.toScreenX(250), 0);
		assertEquals(200, map.toScreenY(100), 0);
		int black = Color.rgba8888(Color.BLACK);
		// (-5, -5) reads black, and (450, 130) reads the same as corner pixel (399, 119), which is
		// not black.
		assertEquals(black, map.getPixel(-5, -5));
		assertEquals(map.getPixel(399, 119), map.getPixel(450, 130));
		assertFalse(black == map.getPixel(399, 119));
		// Black pixels are blocked; the mover argument can be null here.
		assertTrue(map.blocked(null, 0, 0));
		assertFalse(map.blocked(null, 250, 100));
	}

	@Test
	public void screenManagerPushesChangesAndPopsScreens() {
		// A fresh manager, not the shared instance.
		ScreenManager manager = new ScreenManager();
		Screen a = mock(Screen.class), b = mock(Screen.class), c = mock(Screen.class);
		Game game = new Game() {
			@Override
			public void create() {
			}
		};
		// Popping b disposes it, yet a, pushed before initialize, is never shown.
		manager.pushScreen(a);
		manager.initialize(game);
		manager.pushScreen(b);
		manager.popScreen();
		verify(b).dispose();
		verify(a, never()).show();

		// After initialize, push shows the new screen, pop shows the one below, and change
		// replaces it and disposes a.
		manager.pushScreen(a);
		manager.pushScreen(b);
		assertSame(b, game.getScreen());
		manager.popScreen();
		assertSame(a, game.getScreen());
		manager.changeScreen(c);
		assertSame(c, game.getScreen());
		verify(a).dispose();
	}
}
