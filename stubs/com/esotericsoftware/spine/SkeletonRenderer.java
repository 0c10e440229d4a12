// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
// A plain renderer: each slot's region drawn at its bone, tinted by the skeleton's colour.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.attachments.RegionAttachment;

public class SkeletonRenderer {
	public void draw (PolygonSpriteBatch batch, Skeleton skeleton) {
		Color tint = skeleton.getColor();
		for (Slot slot : skeleton.slots) {
			RegionAttachment attachment = slot.getAttachment();
			if (attachment == null) continue;
			Bone bone = slot.bone;
			float x = skeleton.x + bone.worldX + bone.a * attachment.x + bone.b * attachment.y;
			float y = skeleton.y + bone.worldY + bone.c * attachment.x + bone.d * attachment.y;
			float scaleX = (float)Math.sqrt(bone.a * bone.a + bone.c * bone.c);
			float scaleY = (float)Math.sqrt(bone.b * bone.b + bone.d * bone.d);
			float rotation = MathUtils.atan2(bone.c, bone.a) * MathUtils.radiansToDegrees;
			Color color = attachment.getColor();
			// Ignores attachment rotation and slot colour, which Spine's renderer applies.
			batch.setColor(tint.r * color.r, tint.g * color.g, tint.b * color.b, tint.a * color.a);
			float width = attachment.width, height = attachment.height;
			batch.draw(attachment.region, x - width / 2, y - height / 2, width / 2, height / 2, width, height, scaleX, scaleY,
				rotation);
		}
		batch.setColor(Color.WHITE);
	}
}
