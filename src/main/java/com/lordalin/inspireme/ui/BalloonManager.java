/*
 * Builds self-removing balloon SpineActors that wait, pop in with a sound, play a given animation,
 * pop out and then take themselves off the stage. One lazily created shared instance loads the
 * balloon texture atlas once, and every balloon it builds reuses that atlas. Callers add the
 * returned actor to a stage, and its timed steps advance only while that actor is being acted on.
 */
package com.lordalin.inspireme.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lordalin.inspireme.model.UserData;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;

public class BalloonManager {

   /**
    * Loaded once, when the shared instance is first constructed.
    */
   private TextureAtlas atlas = AssetsHandler.getTextureAtlas("gfx/hidef/balloons.atlas");

   private static BalloonManager instance;

   public static BalloonManager getInstance() {
      if (instance==null) {
         instance = new BalloonManager();
      }
      return instance;
   }

   /**
    * Shorthand that holds the requested animation for one second.
    */
   public SpineActor getBalloon(float pScale, String pAnimation, float pDelay) {
      return getBalloon(pScale, pAnimation, 1.0f, pDelay);
   }

   public SpineActor getBalloon(float pScale, final String pAnimation, final float pDuration, float pDelay) {
      // The 0.4 factor sets the base size, so a pScale of 2 gives 0.8.
      final float scale = 0.4f * pScale;
      final UserData balloonData = new UserData();
      // Cleared so GameStage.updateZIndex leaves the balloon's draw order alone.
      balloonData.updateZIndex = false;
      final SpineActor balloonActor = new SpineActor("spine/balloons.json", "static", scale, false, atlas);
      balloonActor.setUserObject(balloonData);

      final float popUpDuration = 0.3f;
      final float popOutDuration = 0.3f;

      // With pDelay 0.5 and pDuration 1, pop-in starts at 0.5s, the requested animation at 0.8s,
      // pop-out at 1.8s, and the actor is removed at 2.1s.
      balloonActor.addAction(sequence(
            delay(pDelay),
            run(new Runnable() {
               @Override
               public void run() {
                  balloonActor.setAnimation("pop-in", false);
                  AudioPlayer.getInstance().playSound("sfx/bubble_popup.mp3");
               }
            }),
            delay(popUpDuration),
            run(new Runnable() {
               @Override
               public void run() {
                  balloonActor.setAnimation(pAnimation, false);
               }
            }),
            delay(pDuration),
            run(new Runnable() {
               @Override
               public void run() {
                  balloonActor.setAnimation("pop-out", false);
               }
            }),
            delay(popOutDuration),
            removeActor()
      ));

      return balloonActor;
   }


}
