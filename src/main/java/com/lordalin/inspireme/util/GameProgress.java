/*
 * Persists progress in the libgdx Preferences named "iMe" as strings: the current stage key, the
 * backpack contents and a set of reached events, each list joined with commas. The backpack is
 * written only from saveEvent, so it is persisted whenever an event is recorded. Any element
 * containing a comma would come back as two entries.
 */
package com.lordalin.inspireme.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.lordalin.inspireme.model.Backpack;

public class GameProgress
{
    private static final String prefName = "iMe";

    private static final String key_stage = "newton.stage";
    private static final String key_backpack = "newton.backpack";
    private static final String key_events = "newton.events";

    public static void loadBackpack()
    {
        Preferences prefs = Gdx.app.getPreferences(prefName);
        // A missing key yields an empty string, as on first launch.
        String strElms = prefs.getString(key_backpack);

        // Splitting an empty string gives one empty element, so the guard keeps a blank item out
        // of the backpack.
        if (!strElms.isEmpty())
        {
            Backpack backpack = Backpack.getInstance();
            backpack.add(strElms.split(","));
        }
    }

    private static void saveBackpack()
    {
        Backpack backpack = Backpack.getInstance();

        Preferences prefs = Gdx.app.getPreferences(prefName);
        prefs.putString(key_backpack, backpack.getElements().toString(","));
        prefs.flush();
    }

    public static String loadInStage()
    {
        Preferences prefs = Gdx.app.getPreferences(prefName);
        // Falls back to the dock, the same key StageManager registers for that stage.
        return prefs.getString(key_stage, "newton.dock");
    }

    public static void saveInStage(String pStageKey)
    {
        Preferences prefs = Gdx.app.getPreferences(prefName);
        prefs.putString(key_stage, pStageKey);
        prefs.flush();
    }

    private static Array<String> getEvents()
    {
        Preferences prefs = Gdx.app.getPreferences(prefName);
        String strEvents = prefs.getString(key_events);

        Array<String> events = new Array<String>();

        // Same guard as in loadBackpack: no stored events gives an empty array, not one blank
        // event.
        if (!strEvents.isEmpty())
            events.addAll(strEvents.split(","));

        return events;
    }

    public static void saveEvent(String pEvent)
    {
        Array<String> events = getEvents();
        // Compares with equals, not identity, so an event already recorded is not written again.
        if (!events.contains(pEvent, false))
        {
            events.add(pEvent);

            Preferences prefs = Gdx.app.getPreferences(prefName);
            prefs.putString(key_events, events.toString(","));
            prefs.flush();
        }

        // Runs even for a duplicate event, so the backpack is rewritten on every call.
        saveBackpack();
    }

    public static boolean findEvent(String pEvent)
    {
        return getEvents().contains(pEvent, false);
    }

    /**
     * Wipes the stage, backpack and events together.
     */
    public static void clear()
    {
        Preferences prefs = Gdx.app.getPreferences(prefName);
        prefs.clear();
        prefs.flush();
    }
}
