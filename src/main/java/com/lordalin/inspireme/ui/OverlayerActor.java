/*
 * Draws a rectangle over the actor's bounds in its colour by stretching a single white 1x1
 * texture, so colour and alpha changes tint it.
 */
package com.lordalin.inspireme.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plain rectangle filled with the actor's colour, so colour and alpha actions show on it.
 */
public class OverlayerActor extends Actor {

	/**
	 * Shared by every instance and made on the first draw rather than at construction.
	 */
	private static Texture texture;

	public OverlayerActor(float pX, float pY, float pWidth, float pHeight, Color pColor) {
		setBounds(pX, pY, pWidth, pHeight);
		setColor(pColor);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (texture == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			texture = new Texture(pixmap);
			pixmap.dispose();
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(texture, getX(), getY(), getWidth(), getHeight());
		// Resets the batch tint so later draws in the same batch are not coloured by this actor.
		batch.setColor(Color.WHITE);
	}
}
