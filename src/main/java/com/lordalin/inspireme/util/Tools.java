package com.lordalin.inspireme.util;

/**
 * Screen baseline and the interpolation helpers that the stages and the kid use for scale,
 * shadow and step time.
 */
public class Tools
{
    /**
     * The same 1800 x 1200 size that GameTestBase gives the test window.
     */
    public static final float BASELINE_WIDTH = 1800f;
    public static final float BASELINE_HEIGHT = 1200f;

    /**
     * Where pValue lies between the two keys, as a fraction: keys 100 and 200 at 150 give 0.5.
     */
    public static float scaleValue(float pLowKey, float pHighKey, float pValue)
    {
        // The result is not clamped: values outside the keys give less than 0 or more than 1.
        // Equal keys divide by zero.
        return (pValue - pLowKey) / (pHighKey - pLowKey);
    }

    /**
     * Maps pValue linearly from the range pInMin..pInMax onto pOutMin..pOutMax.
     */
    public static float scale(float pValue, float pInMin, float pInMax, float pOutMin, float pOutMax)
    {
        // Mapping 150 from 100..200 onto 0..10 gives 5.
        return pOutMin + (pOutMax - pOutMin) * scaleValue(pInMin, pInMax, pValue);
    }
}
