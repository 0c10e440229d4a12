/*
 * Builds and scripts the old lady character. The constructor takes her Spine skeleton and shadow
 * from the preloaded oldlady atlas, parks her small at 1120,700 and tints her dark. Each scene
 * method then repositions, flips or animates mCurrent and queues scene2d action sequences on it.
 * pickBottle ends by calling complainMilkman, which finishes at the same place, scale, flip and
 * animation that setArguingMilkman applies at once. She is moved to the front with inLight and
 * toFront, and sent back with inDark and setZIndex.
 */
package com.lordalin.inspireme.ui.newton;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lordalin.inspireme.ui.CharacterActor;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;

public class OldladyActor extends CharacterActor
{
    public OldladyActor()
    {
        // The atlas must already be loaded through AssetsHandler.loadNewtonAssets, because the
        // AssetManager lookup throws for assets that have not finished loading.
        TextureAtlas atlas = AssetsHandler.getTextureAtlas("gfx/hidef/oldlady.atlas");

        mCurrent = new SpineActor("spine/oldlady.json", "static", 1.0f, false, atlas);
        mCurrent.setName("oldlady");

        mShadow = new Image(atlas.findRegion("old-lady-shadow"));

        // Scale 0.4 at 1120,700 is her resting pose, and watchingPie returns her to exactly this
        // point.
        mCurrent.setScale(0.4f);
        mCurrent.setPosition(1120, 700);

        inDark(Color.LIGHT_GRAY);
    }

    public void setArguingMilkman()
    {
        mCurrent.setFlipX(true);
        mCurrent.setPosition(3400, 120);
        mCurrent.setScale(0.7f);
        mCurrent.setAnimation("talking", true);

        inLight();
        toFront();
    }

    public void watchingPie()
    {
        mCurrent.setFlipX(false);

        // Takes 4 s in all: 0.5 s out to 900,750, a 3 s hold, then 0.5 s back. The grunt below
        // starts immediately, not when the move ends.
        mCurrent.addAction(sequence(
            moveTo(900, 750, 0.5f),
            delay(3),
            moveTo(1120, 700, 0.5f)));

        AudioPlayer.getInstance().playSound("sfx/grunt.mp3");
    }

    public void lookOutFromDoor()
    {
        mCurrent.setPosition(1300, 770);
        mCurrent.setFlipX(true);

        // She slides 200 px right, and the checking animation starts only once that move
        // completes. After 3 s she slides back.
        mCurrent.addAction(sequence(
            moveTo(1500, 770, 0.5f, fade),
            run(new Runnable() { @Override public void run() {
                mCurrent.setAnimation("checking-2", false);
            }}),
            delay(3),
            moveTo(1300, 770, 0.5f, fade)));
    }

    public void pickBottle(final Actor pBottle)
    {
        mCurrent.setPosition(1300, 770);
        mCurrent.setAnimation("walking", true);
        mCurrent.setFlipX(true);

        // Timeline: a 0.5 s wait, 2 s walking to 1600,690 while growing to 0.5, pick-up, 1.5 s,
        // the bottle flies, 1 s, 2 s walking back, 1 s, then complainMilkman. That is 8 s before
        // the complaint starts.
        mCurrent.addAction(sequence
        (
            delay(0.5f),
            parallel
            (
                moveTo(1600, 690, 2),
                scaleTo(0.5f, 0.5f, 2)
            ),
            run(new Runnable() { @Override public void run()
            {
                inLight();
                toFront();

                mCurrent.setAnimation("pick-up", false);
            }}),

            delay(1.5f),

            run(new Runnable() { @Override public void run()
            {
                // The action is queued on the bottle itself, so it runs independently of her
                // sequence. It moves the bottle 100 left and 160 up over 0.75 s, then removes it
                // from its parent.
                pBottle.addAction(sequence
                (
                    Actions.moveBy(-100, 160, 0.75f),
                    removeActor())
                );
            }}),

            delay(1),
            parallel
            (
                moveTo(1300, 770, 2),
                scaleTo(0.4f, 0.4f, 2),

                run(new Runnable() { @Override public void run()
                {
                    // A run action inside a parallel completes on its first act, so darkening and
                    // the z-index change happen at the start of the walk back, not at its end.
                    inDark();

                    // Undoes the earlier toFront by putting her back at index 1 among her parent's
                    // children.
                    setZIndex(1);
                    mCurrent.setAnimation("walking", true);
                }})
            ),

            delay(1f),
            run(new Runnable() { @Override public void run()
            {
                complainMilkman();
            }})
        ));
    }

    public void complainMilkman()
    {
        // The reset makes this work both when called directly and when called from pickBottle,
        // which already ends at this spot.
        mCurrent.setPosition(1300, 770);
        mCurrent.setAnimation("walking-angry", true);
        mCurrent.setFlipX(true);

        // Takes 14 s: 2 s to 1600,690, then 5 s down to 1800,120 while growing to 0.7, then 7 s
        // across to 3400,120, where talking starts.
        mCurrent.addAction(sequence
        (
            parallel
            (
                moveTo(1600, 690, 2),
                scaleTo(0.5f, 0.5f, 2)
            ),

            run(new Runnable() { @Override public void run() {
                inLight();
                toFront();
            }}),

            parallel
            (
                moveTo(1800, 120, 5),
                scaleTo(0.7f, 0.7f, 5)
            ),
            moveTo(3400, 120, 7),

            run(new Runnable() { @Override public void run() {
                mCurrent.setAnimation("talking", true);
            }})
        ));
    }
}
