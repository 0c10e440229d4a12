/*
 * Runs the game's real start from the splash and checks that asset loading completes. It then
 * checks that each of the four Newton scenes opens as its own stage class.
 */
package com.lordalin.inspireme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.lordalin.inspireme.stages.newton.DockStage;
import com.lordalin.inspireme.stages.newton.SquareStage;
import com.lordalin.inspireme.stages.newton.StoreStage;
import com.lordalin.inspireme.stages.newton.TownStage;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.StageManager;

import org.junit.Test;

public class StartTest extends GameTestBase {

	@Test
	public void splashLoadsEveryAssetAndOpensTheDockWithAllFourScenesBuilt() throws Exception {
		// startFromSplash gives null when 20000 frames pass without reaching the game screen.
		assertNotNull("the splash never changed to the game", startFromSplash());
		assertEquals(1f, AssetsHandler.getProgress(), 0f);
		// Headless sounds are mocks that read nothing, so each loaded file is also looked for.
		java.lang.reflect.Field manager = AssetsHandler.class.getDeclaredField("assetManager");
		// The asset manager is a private static field, read by reflection.
		manager.setAccessible(true);
		for (String name : ((AssetManager) manager.get(null)).getAssetNames()) {
			assertTrue(name, Gdx.files.internal(name).exists());
		}
		assertTrue(stage() instanceof DockStage);
		StageManager stages = StageManager.getInstance();
		stages.changeToStage("newton.square");
		assertTrue(stage() instanceof SquareStage);
		stages.changeToStage("newton.town");
		assertTrue(stage() instanceof TownStage);
		stages.changeToStage("newton.store");
		assertTrue(stage() instanceof StoreStage);
		// One second of frames in the store.
		run(1);
	}
}
