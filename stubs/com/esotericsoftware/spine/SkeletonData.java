// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/** What SkeletonJson read: setup bones and slots, events and animations. */
public class SkeletonData {
	final Array<String> boneNames = new Array<String>();
	final Array<String> boneParents = new Array<String>();
	final Array<float[]> bonePositions = new Array<float[]>();
	final Array<String> slotNames = new Array<String>();
	final Array<String> slotBones = new Array<String>();
	final Array<RegionAttachment> slotAttachments = new Array<RegionAttachment>();
	final ObjectMap<String, EventData> events = new ObjectMap<String, EventData>();
	final ObjectMap<String, Animation> animations = new ObjectMap<String, Animation>();

	Animation findAnimation (String name) {
		Animation animation = animations.get(name);
		// Throws on an unknown name, while Spine's findAnimation returns null.
		if (animation == null) throw new IllegalArgumentException("Animation not found: " + name);
		return animation;
	}
}
