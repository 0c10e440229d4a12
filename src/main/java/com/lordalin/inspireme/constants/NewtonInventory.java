/*
 * String keys for backpack items; some keys name a changed form of another item, such as a bucket
 * holding water or a rod baited with bread.
 */
package com.lordalin.inspireme.constants;

public class NewtonInventory {

	public static final String BOTTLE			= "bottle";
	public static final String BUCKET			= "bucket";
	public static final String OILER 			= "oiler";
	public static final String BUCKET_WATER 	= "bucket-water";
	public static final String KEY	 			= "key";
	public static final String CHICKEN	 		= "chicken";
	public static final String BREAD	 		= "bread";
	public static final String BOTTLE_MILK 		= "bottle-milk";
	public static final String PIE	 			= "pie";
	public static final String ROD 				= "rod";
	public static final String ROD_BREAD 		= "rod-bread";
	public static final String FISH 			= "fish";
}
