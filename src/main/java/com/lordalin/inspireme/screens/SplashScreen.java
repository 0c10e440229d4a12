/*
 * Shows a splash image and a loading bar while the asset handler loads the generic and Newton
 * assets in steps. Each render advances loading by one step and slides the bar in from the left as
 * progress grows. Once loading finishes, it swaps to a new GamePlayScreen, which needs those
 * assets.
 */
package com.lordalin.inspireme.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lordalin.inspireme.ui.OverlayerActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.ScreenManager;
import com.lordalin.inspireme.util.Tools;

public class SplashScreen implements Screen {

	private Stage mStage;
	private TextureAtlas mTextureAtlas;
	private OverlayerActor loadingBar;

	public SplashScreen() {
		// *** Set cursor image
		Pixmap pCursor = new Pixmap(Gdx.files.internal("gfx/cursor.png"));
		// The hotspot is the top-left pixel; the pixmap can be disposed once the cursor has been
		// built from it.
		Gdx.graphics.setCursor(Gdx.graphics.newCursor(pCursor, 0, 0));
		pCursor.dispose();
		
		// *** Queue the generic and Newton assets for loading
		AssetsHandler.loadGenericAssets();
		AssetsHandler.loadNewtonAssets();

		mStage = new Stage();
		mStage.setViewport(new ExtendViewport(Tools.BASELINE_WIDTH, Tools.BASELINE_HEIGHT));
		// The final true centres the camera, so stage coordinates start at the bottom-left of the
		// view.
		mStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		
		mTextureAtlas = new TextureAtlas("gfx/hidef/splash.atlas");		
		Image imgSplash = new Image(mTextureAtlas.findRegion("splash_lordalin"));
		// Center image in screen
		float xOffset = (mStage.getWidth() - imgSplash.getWidth()) / 2;
		imgSplash.setPosition(xOffset, 0);
		mStage.addActor(imgSplash);
		
		// The bar is the full stage width, 7 units tall at y 90, in half-transparent white. It
		// starts exactly one width to the left, fully off screen.
		loadingBar = new OverlayerActor(-mStage.getWidth(), 90, mStage.getWidth(), 7, new Color(1, 1, 1, 0.5f));
		mStage.addActor(loadingBar);
	}

	@Override
	public void render(float delta) {
		// Switch to the game once all assets are loaded
		boolean loaded = AssetsHandler.update();
		// On the frame that loading completes, nothing is drawn; the screen is replaced at once.
		if (loaded) {
			ScreenManager.getInstance().changeScreen(new GamePlayScreen());
		} else {
			float progress = AssetsHandler.getProgress();
			// Progress runs from 0 to 1, so the bar moves from -width to 0; at 0.25 on a
			// stage 1800 units wide it sits at -1350.
			loadingBar.setX(mStage.getWidth() * (-1 + progress));

			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			mStage.act(delta);
			mStage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Both the stage and the atlas holding the splash texture are owned here and released
		// together.
		mStage.dispose();
		mTextureAtlas.dispose();
	}
}
