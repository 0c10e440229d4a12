/*
 * Singleton registry of game stages keyed by strings. createNewtonStages must run before
 * initInStage or changeToStage, each of which looks up a key, makes that stage current and calls
 * its onShow. Only changeToStage records the key through GameProgress, so passing loadInStage's
 * result to initInStage resumes at the last stage entered. The pixel map and scale lookups go to
 * whichever stage is current.
 */
package com.lordalin.inspireme.util;

import com.badlogic.gdx.utils.ObjectMap;
import com.lordalin.inspireme.model.PixelsMap;
import com.lordalin.inspireme.stages.GameStage;
import com.lordalin.inspireme.stages.newton.DockStage;
import com.lordalin.inspireme.stages.newton.SquareStage;
import com.lordalin.inspireme.stages.newton.StoreStage;
import com.lordalin.inspireme.stages.newton.TownStage;

import java.util.NavigableMap;

public class StageManager
{
    private static StageManager instance;

    /**
     * Keys such as "newton.dock" are the same strings GameProgress stores and defaults to.
     */
    private ObjectMap<String, GameStage> mGameStages = new ObjectMap<String, GameStage>();
    private GameStage mCurrentStage;
    private String mStageKey;

    public static StageManager getInstance()
    {
        if (instance == null) instance = new StageManager();
        return instance;
    }

    public GameStage getCurrentStage()
    {
        return mCurrentStage;
    }

    public void createNewtonStages()
    {
        mGameStages.put("newton.dock", new DockStage());
        mGameStages.put("newton.square", new SquareStage());
        mGameStages.put("newton.town", new TownStage());
        mGameStages.put("newton.store", new StoreStage());
    }

    /**
     * An unknown key changes nothing and leaves no stage current.
     */
    public void initInStage(String pStageKey)
    {
        // No previous stage here, so nothing is hidden

        GameStage gameStage = mGameStages.get(pStageKey);

        if (gameStage != null)
        {
            mStageKey = pStageKey;
            mCurrentStage = gameStage;
            mCurrentStage.onShow(null);
        }
    }

    public void changeToStage(String pStageKey)
    {
        // Null on the first switch if initInStage never ran.
        String prevStageKey = mStageKey;

        GameStage gameStage = mGameStages.get(pStageKey);

        if (gameStage != null)
        {
            mStageKey = pStageKey;
            mCurrentStage = gameStage;
            // The stage is told which key it was entered from.
            mCurrentStage.onShow(prevStageKey);

            // Only a successful switch is saved, so an unknown key never overwrites the stored
            // stage.
            GameProgress.saveInStage(pStageKey);
        }
    }

    /**
     * Needs a current stage, set by initInStage or changeToStage.
     */
    public PixelsMap getPixelsMap()
    {
        return mCurrentStage.getPixelsMap();
    }

    public NavigableMap<Float, Float> getMapScales()
    {
        return mCurrentStage.getMapScales();
    }
}
