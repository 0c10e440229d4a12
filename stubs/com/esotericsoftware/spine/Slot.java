// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

import com.esotericsoftware.spine.attachments.RegionAttachment;

/** A slot on a bone, holding the region attachment shown there. */
public class Slot {
	final String name;
	final Bone bone;
	final RegionAttachment setupAttachment;
	RegionAttachment attachment;

	Slot (String name, Bone bone, RegionAttachment setupAttachment) {
		this.name = name;
		this.bone = bone;
		this.setupAttachment = setupAttachment;
		this.attachment = setupAttachment;
	}

	public RegionAttachment getAttachment () {
		return attachment;
	}
}
