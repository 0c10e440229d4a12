/*
 * Runs the main game screen. The constructor puts the HUD stage first in an input multiplexer,
 * lets the stage manager build the stages, and restores the saved stage and backpack. It also
 * starts the looping theme music. Each frame draws the current game stage and then the HUD on top
 * of it.
 */
package com.lordalin.inspireme.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lordalin.inspireme.stages.HUDStage;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.StageManager;

public class GamePlayScreen extends ScreenAdapter {

	private StageManager mStageManager;
	private HUDStage mHUDStage;

	public GamePlayScreen() {
		mHUDStage = HUDStage.getInstance();
		
		// The HUD is processor 0; GameStage.onShow adds or replaces the active game stage at index
		// 1 of this same multiplexer.
		InputMultiplexer inputMultiplexer = new InputMultiplexer(mHUDStage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		mStageManager = StageManager.getInstance();
		mStageManager.createNewtonStages();
		mStageManager.initInStage(GameProgress.loadInStage());
		
		// load backpack
		GameProgress.loadBackpack();
		
		// stream music
		Music mfx = AssetsHandler.getMusic("mfx/theme_1.mp3");
		mfx.setLooping(true);
		mfx.play();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		Stage stage = mStageManager.getCurrentStage();
		// While the HUD shows a modal, the game stage is frozen but still drawn, so it stays
		// visible behind the dialog.
		if (!mHUDStage.isShownModal()) {			
			stage.act(delta);
		}
		stage.draw();

		mHUDStage.act(delta);
		mHUDStage.draw();
	}

	@Override
	public void dispose() {
		// nothing
	}
}
