/*
 * Drives a character through five Spine actors that stand for poses, with mCurrent naming the
 * active one. walkAndThink loops forever: walk left, think facing front, walk back, then sit on a
 * bench, tinted grey or white by whether the shake_tree progress event is set. The sunshine branch
 * fires the sweat callback and then walks him to the apple tree, where he sits in a smaller pose.
 * Each switch copies the old pose's position onto the new one before changing mCurrent.
 */
package com.lordalin.inspireme.ui.newton;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lordalin.inspireme.ui.CharacterActor;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.Callback;
import com.lordalin.inspireme.util.GameProgress;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.Event;

public class NewtonActor extends CharacterActor {
	
	private SpineActor mSide;
	private SpineActor mBack;
	private SpineActor mFront;
	private SpineActor mSit;
	private SpineActor mSitSmall;
	private Callback<Void> mSweatCallback;
	/**
	 * Shade tint, static and shared by all instances.
	 */
	private static Color greyColor = new Color(0.8f,0.8f,0.8f,1f);
	
	public NewtonActor() {
		TextureAtlas atlas = AssetsHandler.getTextureAtlas("gfx/hidef/newton.atlas");
		
		mSide = new SpineActor("spine/newton-side.json", "walking", 0.3f, true, atlas);
		mBack = new SpineActor("spine/newton-back.json", "walking", 0.3f, true, atlas);
		mFront = new SpineActor("spine/newton-front.json", "thinking", 0.3f, true, atlas);
		mSit = new SpineActor("spine/newton-sit.json", "sit", 0.3f, true, atlas);
		// Same skeleton at 0.21 rather than 0.3, for the seated pose under the tree.
		mSitSmall = new SpineActor("spine/newton-sit.json", "sit", 0.21f, true, atlas);
				
		mShadow= new Image(atlas.findRegion("newton-shadow"));
		mSide.setSize(200f, 500f);
		mBack.setSize(200f, 500f);

		mCurrent = mSide;
	}
	
	public void setSweatCallback(Callback<Void> pCallback) {
		mSweatCallback = pCallback;
	}
	
	public void walkAndThink() {
		// Walks 1000 units left in 4 s while the tint fades to white at once, unless the tree has
		// been shaken.
		Action actionGoThink = parallel(Actions.moveBy(-1000, 0, 4f), sequence(delay(0.0f), run(new Runnable() {
			@Override
			public void run() {
				if (!GameProgress.findEvent("shake_tree")) {
					mSide.addAction(color(Color.WHITE, 0.5f));
				}
			}
		})));
		
		// On the way back the tint fades to grey over the last half second of the 4 s walk.
		Action actionReturn = parallel(Actions.moveBy(1000, 0, 4f), sequence(delay(3.5f), run(new Runnable() {
			@Override
			public void run() {
				if (!GameProgress.findEvent("shake_tree")) {
					mSide.addAction(color(greyColor, 0.5f));
				}
			}
		})));
		
		mSide.setPosition(2370f, 110f);	
		mSide.addAction(forever(sequence(
				actionGoThink,
				run(new Runnable() {
				@Override
				public void run() {
					mFront.setPosition(mCurrent.getX(), mCurrent.getY());
					// The return walk starts right away without waiting for this animation; on
					// completion the side pose, flipped, takes over again.
					mFront.setAnimation("thinking", false, new AnimationStateListener() {
						
						@Override
						public void start(int trackIndex) {
						}
						
						@Override
						public void event(int trackIndex, Event event) {
						}
						
						@Override
						public void end(int trackIndex) {
						}
						
						@Override
						public void complete(int trackIndex, int loopCount) {
							mCurrent = mSide;
							mSide.setFlipX(true);
						}
					});
					mCurrent = mFront;
				}
			}), 
			actionReturn, 
			run(new Runnable() {
				@Override
				public void run() {
					if(GameProgress.findEvent("shake_tree"))
						sitOnBenchInSunshine();
					else
						sitOnBenchInShadow();
				}
			}))));
	}
	
	public void stayUnderTheAppletree() {
		mSitSmall.setPosition(730f, 495f);
		mSitSmall.setAnimation("notebook", true);
		mCurrent = mSitSmall;
		inDark();
	}
	
	public boolean isSitOnBench() {
		if(mCurrent == mSit)
			return true;
		else
			return false;
	}
	
	public void scoldKid() {
		// Track 1 layers the talking animation over the sit pose on track 0 instead of replacing
		// it.
		mSit.setAnimation(1, "talking", false);
	}
	
	private void sitOnBenchInShadow() {
		mSit.setColor(greyColor);
		mSit.setPosition(mCurrent.getX(), mCurrent.getY());
		mSit.setAnimation("sit", false);
		// Sits for 3 s, writes for 15 s, stands up, and after 0.5 s the unflipped side pose
		// returns.
		mSit.addAction(sequence(delay(3f), run(new Runnable(){
			@Override
			public void run() {
				mSit.setAnimation("notebook", false);
			}
		}), delay(15f), run(new Runnable(){
			@Override
			public void run() {
				mSit.setAnimation("stand-up", false);
			}
		}), delay(0.5f), run(new Runnable(){
			@Override
			public void run() {
				mSide.setFlipX(false);
				mCurrent = mSide;
			}
		})));
		mCurrent = mSit;
	}
	
	private void sitOnBenchInSunshine() {
		mSit.setColor(Color.WHITE);
		mSit.setPosition(mCurrent.getX(), mCurrent.getY());
		mSit.setAnimation("sit", false);
		if(mSweatCallback != null)
			mSweatCallback.onCallback(null);
		mSit.addAction(sequence(delay(3f), run(new Runnable(){
			@Override
			public void run() {
				mSit.setAnimation("fan", false);
			}
		}), delay(14f), run(new Runnable(){
			@Override
			public void run() {
				mSit.addAction(color(Color.WHITE, 0.5f));
				mSit.setAnimation("stand-up", false);				
			}
		}), delay(0.5f), run(new Runnable(){
			@Override
			public void run() {
				goToAppleTree();
			}
		})));
		mCurrent = mSit;
	}
	
	private void goToAppleTree() {
		addAction(sequence(delay(1.5f), run(new Runnable(){
			@Override
			public void run() {
				// Raised in draw order 1.5 s into the walk.
				setZIndex(5);
			}
		})));
		mSide.setFlipX(false);
		// Clearing mSide's actions also ends the forever loop from walkAndThink, so the sunshine
		// path runs once; the shadow path leaves the loop going.
		mSide.clearActions();
		// The whole path moves 1640 units left and 385 up from the bench, shrinking to 0.7 on the
		// long diagonal.
		mSide.addAction(sequence(Actions.moveBy(-120, 0f, 0.5f),
				parallel(scaleTo(0.7f, 0.7f, 4f), Actions.moveBy(-1000, 330, 4f)),
				run(new Runnable(){
				@Override
				public void run() {
					inDark();					
				}
			}), 
			Actions.moveBy(-350, 0, 1.5f),
			Actions.moveBy(-170, 55, 1f), 
			run(new Runnable(){
				@Override
				public void run() {
					mSitSmall.setColor(Color.LIGHT_GRAY);
					mSitSmall.setPosition(mCurrent.getX(), mCurrent.getY());
					mSitSmall.setAnimation("sit", false);
					mCurrent = mSitSmall;
				}
			})));
		mCurrent = mSide;
	}
	
	public void appleHitHead() {
		mCurrent.setAnimation("hit", false);
	}
}
