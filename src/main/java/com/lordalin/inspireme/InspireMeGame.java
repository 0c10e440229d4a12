/*
 * Entry point of the game: on startup it hands itself to the shared screen manager, then opens the
 * splash screen.
 */
package com.lordalin.inspireme;

import com.badlogic.gdx.Game;
import com.lordalin.inspireme.screens.SplashScreen;
import com.lordalin.inspireme.util.ScreenManager;

public class InspireMeGame extends Game {

	@Override
	public void create() {
		
		ScreenManager sMgr = ScreenManager.getInstance();
        sMgr.initialize(this);
		sMgr.pushScreen(new SplashScreen());
	}

	@Override
	public void dispose() {
		
	}
}
