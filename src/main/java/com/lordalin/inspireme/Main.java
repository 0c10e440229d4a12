/*
 * Desktop launcher that opens a game window sized to the current desktop display resolution and
 * runs the game in it.
 */
package com.lordalin.inspireme;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
	
	public static void main(String[] args) {
		
		Graphics.DisplayMode mode = LwjglApplicationConfiguration.getDesktopDisplayMode();
		
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "InspireMe";
		// Resizing is turned off so the window stays at the resolution read above.
		cfg.resizable = false;
		cfg.width = mode.width;
		cfg.height = mode.height;
		
		new LwjglApplication( new InspireMeGame(), cfg );
  }
}
