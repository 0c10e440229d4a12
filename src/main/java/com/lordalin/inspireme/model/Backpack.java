/*
 * Single shared inventory of item keys. Each add or remove notifies the one registered listener so
 * a view can refresh, while clear does not.
 */
package com.lordalin.inspireme.model;

import com.badlogic.gdx.utils.Array;

public class Backpack {
	
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static Backpack instance;
	
	private Array<String> mElements = new Array<String>();
	private BackpackListener mListener;
	
	public static Backpack getInstance() {
		if (instance == null) {
			instance = new Backpack();
		}
		
		return instance;
	}
	
	public void setListener(BackpackListener pListener) {
		mListener = pListener;
	}
	
	public void add(String pKey) {
		mElements.add(pKey);
		if (mListener != null) {
			mListener.update();
		}
	}
	
	public void add(String... pKeys) {
		mElements.addAll(pKeys);
		if (mListener != null) {
			mListener.update();
		}
	}
	
	public void remove(String pKey) {
		// Removes only the first matching string, compared with equals because identity is false,
		// so duplicates remain.
		mElements.removeValue(pKey, false);
		if (mListener != null) {
			mListener.update();
		}
	}
	
	public void remove(String... pKeys) {
		for (String pKey : pKeys) {
			mElements.removeValue(pKey, false);
		}
		if (mListener != null) {
			mListener.update();
		}
	}
	
	/**
	 * Returns the live array itself, so changes made through it skip the listener.
	 */
	public Array<String> getElements() {
		return mElements;
	}
	
	public void clear() {
		mElements.clear();
	}
	
	public static interface BackpackListener {
		void update();
	}

}
