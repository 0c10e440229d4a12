/*
 * Drives a milkman character at a fixed spot: a looping stand-by pose, a yell repeated at random
 * gaps while his anchor point is in view, a talking reply, and a bucket scene whose Spine events
 * play sounds and unpause the kid. animateMilkman and doIdle share mIdleTime, so any talk or yell
 * restarts the idle count.
 */
package com.lordalin.inspireme.ui.newton;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lordalin.inspireme.ui.CharacterActor;
import com.lordalin.inspireme.ui.KidActor;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;
import com.lordalin.inspireme.util.Callback;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.attachments.RegionAttachment;

public class MilkmanActor extends CharacterActor {

	/**
	 * Seconds of idleness before the next yell; it starts at 0, so the first yell comes as soon as
	 * he is on screen and his animation is complete.
	 */
	private float mNextTime;
	private float mIdleTime;
	
	public MilkmanActor() {
		TextureAtlas atlas = AssetsHandler.getTextureAtlas("gfx/hidef/milkman.atlas");
		mCurrent = new SpineActor("spine/milkman.json", "stand-by", 0.6f, true, atlas);
		// From the default size of 0 this gives 320 by 600, the box SpineActor uses for hit
		// testing.
		mCurrent.sizeBy(320f, 600f);
		mCurrent.setPosition(3725f, 215f);

		mShadow= new Image(atlas.findRegion("milkman-shadow"));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		doIdle(delta);
	}
	
	private void animateMilkman(String pAnimationName) {
		mIdleTime = 0;
		mCurrent.setAnimation(pAnimationName, false, new AnimationStateListener() {
			
			@Override
			public void start(int trackIndex) {
			}
			
			@Override
			public void event(int trackIndex, Event event) {
	            if ("yelling-normal".equals(event.getData()
	                                     .getName())) {
					AudioPlayer.getInstance().playSound("sfx/milkman.mp3");
				}
			}
			
			@Override
			public void end(int trackIndex) {
			}
			
			@Override
			public void complete(int trackIndex, int loopCount) {
				// Returns to the looping stand-by pose once a one-shot animation completes.
				mCurrent.setAnimation("stand-by", true);
			}
		});
	}
	
	private void doIdle(float delta) {
		mIdleTime += delta;
		if (mIdleTime > mNextTime && mCurrent.isComplete()) {
			// Only the anchor point at z 0 is tested; off screen mNextTime is unchanged and idle
			// time keeps growing, so a yell starts once he reappears.
			boolean onScreen = getStage().getCamera().frustum.pointInFrustum(mCurrent.getX(), mCurrent.getY(), 0);
			if(onScreen) {
				animateMilkman("yelling");
				// Gap of 10 to 20 seconds, counted from this yell because animateMilkman reset
				// mIdleTime.
				mNextTime = MathUtils.random(10f, 20f); 
			}
		}
	}
	
	public void talkKid() {
		addAction(sequence(delay(0.5f), run(new Runnable() {
			@Override
			public void run() {
				 animateMilkman("talking");
			}
		})));
	}
	
	public void receivingBucket(final KidActor pKidActor, final Callback<Void> pMilkmanEndCallback) {
		mCurrent.setAnimation("bucket", false, new AnimationStateListener() {
			
			@Override
			public void start(int trackIndex) {		
			}
			
			@Override
			public void event(int trackIndex, Event event) {
	            if ("kid-bucket-feedback".equals(event.getData().getName())) {
	            	pKidActor.setPause(false);
	            } else if ("yelling-bucket".equals(event.getData().getName())) {
					AudioPlayer.getInstance().playSound("sfx/milkman_rwaaa.mp3");
				} else if ("sound-water-splash".equals(event.getData().getName())) {
					AudioPlayer.getInstance().playSound("sfx/water_splash.mp3");
				}
			}
			
			@Override
			public void end(int trackIndex) {	
				// Runs when the bucket entry ends, not on completion; the key slot must hold a
				// region attachment, which is made fully transparent, and the callback must not be
				// null.
				RegionAttachment regAttach = ((RegionAttachment)mCurrent.findSlot("key").getAttachment());
				regAttach.getColor().set(0,0,0,0);
		        pMilkmanEndCallback.onCallback(null);	
			}
			
			@Override
			public void complete(int trackIndex, int loopCount) {
			}
		});
	}
}
