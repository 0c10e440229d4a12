/*
 * String keys naming story events, grouped in blocks by puzzle step: picking up items, using them
 * on the scene and handing them to characters. The class holds only constants and is never
 * instantiated for state.
 */
package com.lordalin.inspireme.constants;

public class NewtonEvents {
	
	/**
	 * Each value is the text actually stored and compared, so editing a value changes the event
	 * key everywhere it is used.
	 */
	public static final String SHOW_INIT			= "show_init";
	
	public static final String PICK_BOTTLE			= "pick_bottle";
	public static final String SHAKE_TREE			= "shake_tree";
	
	public static final String PICK_BUCKET			= "pick_bucket";
	public static final String OPEN_CLOCKDOOR		= "open_clockdoor";
	public static final String PICK_OILCAN			= "pick_oilcan";
	public static final String USE_OILCAN			= "use_oilcan";
	public static final String FILL_BUCKET			= "fill_bucket";
	public static final String GIVE_BUCKET			= "give_bucket";
	
	/**
	 * Key and lock events form their own step, between the bucket chain and the food chain.
	 */
	public static final String PICK_KEY				= "pick_key";
	public static final String USE_KEY				= "use_key";
	
	public static final String PICK_CHICKENLEG		= "pick_chickenleg";
	public static final String PICK_BREAD			= "pick_bread";
	public static final String DROP_FAKE_MILK		= "drop_fake_milk";
	public static final String PIE_UNWATCHED		= "pie_unwatched";
	public static final String PICK_PIE				= "pick_pie";
	
	public static final String GIVE_CHICKENLEG		= "give_chickenleg";
	public static final String GIVE_PIE				= "give_pie";
	
	public static final String PICK_FISHING_ROD		= "pick_fishing_rod";
	public static final String FISHING				= "fishing";
	public static final String PICK_FISH			= "pick_pish";
}
