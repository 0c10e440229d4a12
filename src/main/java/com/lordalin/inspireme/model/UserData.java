/*
 * Per-object data holding hit targets keyed by name, which can be overridden once certain events
 * have happened, plus z-order settings.
 */
package com.lordalin.inspireme.model;

import com.badlogic.gdx.math.Vector2;
import com.lordalin.inspireme.util.GameProgress;

import java.util.ArrayList;
import java.util.HashMap;

public class UserData {

	private HashMap<String, Vector2> hitsDestiny = new HashMap<String, Vector2>();
	private ArrayList<String> hitsEvents = new ArrayList<String>();
	
	public boolean updateZIndex = true;
	public float yZIndexOffset = 0;
	
	public void addHitDestiny(String pKey, Vector2 pHitDestiny) {
		hitsDestiny.put(pKey, pHitDestiny);
	}
	
	public void addHitDestiny(Vector2 pPosition, String... pKeys) {
		for (String pKey : pKeys) {
			hitsDestiny.put(pKey, pPosition);
		}
	}
	
	/**
	 * Events are checked in the order they were added. The first "key.event" entry whose event
	 * GameProgress reports is returned; otherwise the plain key is used, or null. For example,
	 * door with event use_key looks up "door.use_key".
	 */
	public Vector2 getHitDestiny(String pKey) {
		
		for (String keyEvent : hitsEvents) {
			String fullKey = pKey + "." + keyEvent;
			if (hitsDestiny.containsKey(fullKey) && GameProgress.findEvent(keyEvent)) {
				return hitsDestiny.get(fullKey);
			}
		}
		
		return hitsDestiny.get(pKey);
	}
	
	public void addHitEvents(String... pEvents) {
		for (String keyEvent : pEvents) {
			hitsEvents.add(keyEvent);
		}
	}
}
