package com.lordalin.inspireme.util;

/**
 * Plays the sounds that AssetsHandler has loaded, by their asset key.
 */
public class AudioPlayer
{
    private static AudioPlayer instance;

    /**
     * Created on the first call.
     */
    public static AudioPlayer getInstance()
    {
        if (instance == null) instance = new AudioPlayer();
        return instance;
    }

    public void playSound(String pKey)
    {
        // The key must be one that AssetsHandler has loaded.
        AssetsHandler.getSound(pKey).play();
    }
}
