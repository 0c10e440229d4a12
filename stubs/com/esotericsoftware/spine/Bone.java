// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

import com.badlogic.gdx.math.MathUtils;

/** A bone: its setup position under its parent, and the world transform that Skeleton works out. */
public class Bone {
	final String name;
	final Bone parent;
	final float setupX, setupY;
	float rotation, scaleX = 1, scaleY = 1;
	float worldX, worldY;
	float a = 1, b, c, d = 1;

	Bone (String name, Bone parent, float x, float y) {
		this.name = name;
		this.parent = parent;
		this.setupX = x;
		this.setupY = y;
	}

	void setToSetupPose () {
		rotation = 0;
		scaleX = 1;
		scaleY = 1;
	}

	/** World position relative to the skeleton's own x and y. */
	void updateWorldTransform (boolean flipX, boolean flipY) {
		if (parent == null) {
			float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
			a = cos * scaleX;
			b = -sin * scaleY;
			c = sin * scaleX;
			d = cos * scaleY;
			worldX = flipX ? -setupX : setupX;
			worldY = flipY ? -setupY : setupY;
			if (flipX) {
				a = -a;
				b = -b;
			}
			if (flipY) {
				c = -c;
				d = -d;
			}
		} else {
			// A child takes its parent's matrix and ignores its own rotation and scale, unlike
			// Spine, which combines them.
			worldX = parent.worldX + parent.a * setupX + parent.b * setupY;
			worldY = parent.worldY + parent.c * setupX + parent.d * setupY;
			a = parent.a;
			b = parent.b;
			c = parent.c;
			d = parent.d;
		}
	}

	public void setRotation (float rotation) {
		this.rotation = rotation;
	}

	public void setScaleX (float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY (float scaleY) {
		this.scaleY = scaleY;
	}

	public float getWorldX () {
		return worldX;
	}

	public float getWorldY () {
		return worldY;
	}
}
