/*
 * Wraps one static libgdx AssetManager. The load methods only queue files; update must then be
 * called repeatedly until it returns true, with getProgress reporting the fraction done. The typed
 * getters afterwards fetch finished assets by the exact path that was queued, such as
 * "gfx/hidef/oldlady.atlas" for OldladyActor.
 */
package com.lordalin.inspireme.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetsHandler
{
    /**
     * Created when the class loads and shared by every caller.
     */
    private static AssetManager assetManager = new AssetManager();

    /**
     * Queues the cursor images, the font and the modal atlas, independent of any scene.
     */
    public static void loadGenericAssets()
    {
        assetManager.load("gfx/cursor.png", Pixmap.class);
        assetManager.load("gfx/cursor_over.png", Pixmap.class);

        // Linear filtering smooths the font texture when text is drawn scaled instead of leaving
        // it blocky.
        BitmapFontLoader.BitmapFontParameter fontParam = new BitmapFontLoader.BitmapFontParameter();
        fontParam.minFilter = Texture.TextureFilter.Linear;
        fontParam.magFilter = Texture.TextureFilter.Linear;
        assetManager.load("fnt/helvetica_bold.fnt", BitmapFont.class, fontParam);

        assetManager.load("gfx/hidef/modals.atlas", TextureAtlas.class);
    }

    /**
     * Queues every atlas, pixmap and audio file the newton scenes look up later. Each path here
     * must match the string used by its getter call.
     */
    public static void loadNewtonAssets()
    {
        assetManager.load("gfx/hidef/hud.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/objects_newton.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/inventory_newton.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/balloons.atlas", TextureAtlas.class);

        // Dock
        assetManager.load("gfx/hidef/newton_bkg_dock_1.atlas", TextureAtlas.class);
        // Each location's background is split over numbered atlases, with a separate overs atlas
        // alongside.
        assetManager.load("gfx/hidef/newton_bkg_dock_2.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/dock_overs.atlas", TextureAtlas.class);

        // Store
        assetManager.load("gfx/hidef/newton_bkg_store_1.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/newton_bkg_store_2.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/store_overs.atlas", TextureAtlas.class);

        // Square
        assetManager.load("gfx/hidef/newton_bkg_square_1.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/newton_bkg_square_2.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/square_overs.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/tree.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/tree-shadow.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/branch.atlas", TextureAtlas.class);

        // Town
        assetManager.load("gfx/hidef/newton_bkg_town_1.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/newton_bkg_town_2.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/newton_bkg_town_3.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/town_overs.atlas", TextureAtlas.class);

        // Characters
        assetManager.load("gfx/hidef/kid.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/kid-nude.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/fisher.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/cat.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/teniskids.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/newton.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/milkman.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/oldlady.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/horse.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/water-pump.atlas", TextureAtlas.class);
        assetManager.load("gfx/hidef/fish.atlas", TextureAtlas.class);

        assetManager.load("gfx/hidef/newton-anim.atlas", TextureAtlas.class);

        // Pixmaps
        assetManager.load("pixmaps/pixmap_tree.png", Pixmap.class);

        // Audio
        assetManager.load("mfx/theme_1.mp3", Music.class);

        // Effects are loaded as Sound, which is decoded into memory for repeated playback, while
        // the theme above is Music, which is streamed.
        assetManager.load("sfx/time_travel.mp3", Sound.class);
        assetManager.load("sfx/bubble_popup.mp3", Sound.class);
        assetManager.load("sfx/backpack_open.mp3", Sound.class);
        assetManager.load("sfx/backpack_close.mp3", Sound.class);
        assetManager.load("sfx/door_open.mp3", Sound.class);
        assetManager.load("sfx/shaking_tree.mp3", Sound.class);
        assetManager.load("sfx/pickup_bottle.mp3", Sound.class);
        // The same path is played by OldladyActor.watchingPie.
        assetManager.load("sfx/grunt.mp3", Sound.class);
        assetManager.load("sfx/water_splash.mp3", Sound.class);
        assetManager.load("sfx/milkman.mp3", Sound.class);
        assetManager.load("sfx/milkman_rwaaa.mp3", Sound.class);
        assetManager.load("sfx/fisher.mp3", Sound.class);
        assetManager.load("sfx/clock_door.mp3", Sound.class);
        assetManager.load("sfx/tree_creak.mp3", Sound.class);
        assetManager.load("sfx/newton_complains.mp3", Sound.class);
        assetManager.load("sfx/bell.mp3", Sound.class);
    }

    /**
     * Each call advances the queued loading a step and returns true only once everything queued
     * has loaded, so it must keep being called, typically every frame.
     */
    public static boolean update()
    {
        return assetManager.update();
    }

    /**
     * A fraction from 0 to 1 of the queued assets loaded so far.
     */
    public static float getProgress()
    {
        return assetManager.getProgress();
    }

    /**
     * Throws if the path was never queued or has not finished loading, or if it was queued as
     * another type.
     */
    public static TextureAtlas getTextureAtlas(String pKey)
    {
        return assetManager.get(pKey, TextureAtlas.class);
    }

    public static Pixmap getPixmap(String pKey)
    {
        return assetManager.get(pKey, Pixmap.class);
    }

    public static BitmapFont getBitmapFont(String pKey)
    {
        return assetManager.get(pKey, BitmapFont.class);
    }

    public static Music getMusic(String pKey)
    {
        return assetManager.get(pKey, Music.class);
    }

    public static Sound getSound(String pKey)
    {
        return assetManager.get(pKey, Sound.class);
    }
}
