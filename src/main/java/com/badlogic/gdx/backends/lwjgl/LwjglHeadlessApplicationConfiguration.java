package com.badlogic.gdx.backends.lwjgl;

/**
 * Seconds between render calls; 1/60f is about 0.0167 s, giving 60 renders per second.
 */
public class LwjglHeadlessApplicationConfiguration {

	public float			renderInterval	= 1 / 60f;

}
