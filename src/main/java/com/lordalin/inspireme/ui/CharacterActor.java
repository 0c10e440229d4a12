/*
 * Presents a SpineActor held in mCurrent, plus an optional shadow image, as one actor. Act, draw,
 * position and hit bounds are all forwarded to mCurrent, so this actor's own x and y are not used.
 * mCurrent must be set before the first act or draw. Each frame the shadow is moved under the
 * character before it acts and is drawn beneath it; inDark and inLight tint the character and hide
 * or show the shadow.
 */
package com.lordalin.inspireme.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CharacterActor extends Actor {

   protected SpineActor mCurrent;
   protected Image mShadow;

   @Override
   public void act(float delta) {
      super.act(delta);

      if(mShadow != null){
         updateShadow();
         mShadow.act(delta);
      }

      mCurrent.act(delta);
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      if(mShadow != null && mShadow.isVisible()) {
         mShadow.draw(batch, parentAlpha);
      }
      mCurrent.draw(batch, parentAlpha);
   }

   @Override
   public Actor hit (float x, float y, boolean touchable) {
      // A hidden untouchable actor is skipped only when the touchable check is requested;
      // otherwise the hit test uses mCurrent's bounds.
      if (touchable && getTouchable() != Touchable.enabled) return null;
      return getBounds().contains(x, y) ? this : null;
   }

   @Override
   public float getX(){
      return mCurrent.getX();
   }

   @Override
   public float getY(){
      return mCurrent.getY();
   }

   public Rectangle getBounds(){
      return mCurrent.getBounds();
   }

   /**
    * Keep shadow on foot of character
    */
   private void updateShadow(){
      // Centres the scaled shadow on the character's point; a 100-wide shadow at scale 0.5 with x
      // at 200 gives sX 175.
      final float sX = mCurrent.getX() - mShadow.getWidth() * mShadow.getScaleX() / 2;
      final float sY = mCurrent.getY() - mShadow.getHeight() * mShadow.getScaleY() / 2;

      mShadow.setPosition(sX, sY);
   }

   public void inDark() {
      inDark(Color.LIGHT_GRAY);
   }

   public void inDark(Color pColor) {
      mCurrent.setColor(pColor);
      // While darkened the shadow is hidden, and draw then skips it.
      if(mShadow != null) mShadow.setVisible(false);
   }

   public void inLight() {
      mCurrent.setColor(Color.WHITE);
      if(mShadow != null) mShadow.setVisible(true);
   }

}
