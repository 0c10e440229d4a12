// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

/** An animation's length and its event keys in time order. */
public class Animation {
	/**
	 * Holds no timelines, unlike Spine's Animation, so only the length and events are played.
	 */
	final float duration;
	final Array<Float> eventTimes = new Array<Float>();
	final Array<EventData> events = new Array<EventData>();

	Animation (float duration) {
		this.duration = duration;
	}
}
