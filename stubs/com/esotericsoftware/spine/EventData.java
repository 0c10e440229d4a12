// Stand-in for the Spine 2.x runtime (see README): written from the game's calls, only the members it uses.
package com.esotericsoftware.spine;

/** An event that a skeleton declares, by name. */
public class EventData {
	private final String name;

	public EventData (String name) {
		this.name = name;
	}

	public String getName () {
		return name;
	}
}
