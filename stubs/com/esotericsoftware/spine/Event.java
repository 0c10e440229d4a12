// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

/** One firing of an event keyed in an animation. */
public class Event {
	private final EventData data;

	public Event (EventData data) {
		this.data = data;
	}

	public EventData getData () {
		return data;
	}
}
