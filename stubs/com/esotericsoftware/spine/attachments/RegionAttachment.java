// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine.attachments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** An atlas region placed on a bone: its centre offset and size, already scaled, and its tint. */
public class RegionAttachment {
	public final TextureRegion region;
	public final float x, y, width, height;
	private final Color color = new Color(1, 1, 1, 1);

	public RegionAttachment (TextureRegion region, float x, float y, float width, float height) {
		this.region = region;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Color getColor () {
		return color;
	}
}
