// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/** One instance of a skeleton: its own bones and slots, position, flips and tint. */
public class Skeleton {
	final Array<Bone> bones = new Array<Bone>();
	final Array<Slot> slots = new Array<Slot>();
	final Color color = new Color(1, 1, 1, 1);
	float x, y;
	boolean flipX, flipY;

	public Skeleton (SkeletonData data) {
		for (int i = 0; i < data.boneNames.size; i++) {
			float[] position = data.bonePositions.get(i);
			String parent = data.boneParents.get(i);
			// A parent name not read yet gives null here, so the bone becomes a root, where
			// Spine's reader fails instead.
			bones.add(new Bone(data.boneNames.get(i), parent == null ? null : findBone(parent), position[0], position[1]));
		}
		for (int i = 0; i < data.slotNames.size; i++)
			slots.add(new Slot(data.slotNames.get(i), findBone(data.slotBones.get(i)), data.slotAttachments.get(i)));
	}

	public void setToSetupPose () {
		for (Bone bone : bones)
			bone.setToSetupPose();
		for (Slot slot : slots)
			slot.attachment = slot.setupAttachment;
	}

	/** Bones come parents first, as SkeletonJson read them. */
	public void updateWorldTransform () {
		for (Bone bone : bones)
			bone.updateWorldTransform(flipX, flipY);
	}

	public Bone getRootBone () {
		return bones.size == 0 ? null : bones.first();
	}

	public Bone findBone (String name) {
		for (Bone bone : bones)
			if (bone.name.equals(name)) return bone;
		return null;
	}

	public Slot findSlot (String name) {
		for (Slot slot : slots)
			if (slot.name.equals(name)) return slot;
		return null;
	}

	public void setX (float x) {
		this.x = x;
	}

	public void setY (float y) {
		this.y = y;
	}

	public void setFlipX (boolean flipX) {
		this.flipX = flipX;
	}

	public void setFlipY (boolean flipY) {
		this.flipY = flipY;
	}

	public Color getColor () {
		return color;
	}
}
