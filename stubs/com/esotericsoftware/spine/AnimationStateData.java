// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

/** The skeleton data whose animations an AnimationState plays. */
public class AnimationStateData {
	/**
	 * Keeps no mix durations, unlike Spine's, so a change of animation never blends.
	 */
	private final SkeletonData skeletonData;

	public AnimationStateData (SkeletonData skeletonData) {
		this.skeletonData = skeletonData;
	}

	public SkeletonData getSkeletonData () {
		return skeletonData;
	}
}
