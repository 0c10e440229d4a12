/*
 * Wraps a Spine skeleton in a scene2d actor. act advances the animation state and recomputes a
 * bounding box. draw suspends the caller's batch, copies the actor's position, rotation, scale and
 * flips onto the skeleton, poses it and renders it with a polygon batch, then resumes the caller's
 * batch. Colour is kept on the skeleton, and track 0 holds the main animation that the completion
 * check and listener overloads use.
 */
package com.lordalin.inspireme.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.lordalin.inspireme.util.Callback;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

/**
 * Actor that updates and draws a Spine skeleton through one shared polygon batch, with hit testing by
 * pixmap alpha or by a box centred on the actor's x.
 */
public class SpineActor extends Actor {
	
	private SkeletonRenderer mSkeletonRenderer;
	private Skeleton mSpineSkeleton;
	private AnimationState mAnimationState;
	private boolean mPause;
	private boolean mFlipX;
	private boolean mFlipY;
	private Rectangle mBounds = new Rectangle();
	/**
	 * Static, so every instance shares one batch; it is created when the class loads.
	 */
	private static PolygonSpriteBatch mPolygonBatch = new PolygonSpriteBatch();
	private Pixmap mPixmap;
	/**
	 * Offset added to local hit coordinates before sampling mPixmap.
	 */
	private Vector2 mPixmapOrigin;
	
	public SpineActor(String pSkeletonSrc, String pAnimationName, TextureAtlas pAtlas) {
		this(pSkeletonSrc, pAnimationName, 1f, false, pAtlas);
	}

	public SpineActor(String pSkeletonSrc, String pAnimationName, float pScale, boolean pLoop, TextureAtlas pAtlas) {
		SkeletonJson skeletonJson = new SkeletonJson(pAtlas);
		skeletonJson.setScale(pScale);
		SkeletonData skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(pSkeletonSrc));
		mSkeletonRenderer = new SkeletonRenderer();
		mSpineSkeleton = new Skeleton(skeletonData);
		mSpineSkeleton.setToSetupPose();
        mSpineSkeleton.updateWorldTransform();		
               
        AnimationStateData animStateData = new AnimationStateData(skeletonData);
        mAnimationState = new AnimationState(animStateData);
		mAnimationState.setAnimation(0, pAnimationName, pLoop);
		mAnimationState.setTimeScale(1.0f);
	}

	@Override
	public void act(float delta) {
		// While paused, bounds, animation time and queued actions all stop.
		if(mPause) return;
		updateBounds();
		// Advances by the graphics frame time, not by the delta argument.
		mAnimationState.update(Gdx.graphics.getDeltaTime());
		super.act(delta);
	}
	
	public void setPixmap(Pixmap pPixmap, Vector2 pPixmapOrigin) {
		mPixmap = pPixmap;
		mPixmapOrigin = pPixmapOrigin;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {		
		//pause normal batch
		batch.end();
		// Using the caller's projection keeps the skeleton in the same coordinate space as the
		// other actors.
		mPolygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        mPolygonBatch.begin();
        
        // Apply the animation state.
        float x = getX();
        float y = getY();
        Bone root = mSpineSkeleton.getRootBone();
        // The root transform must be set before apply and updateWorldTransform, or the pose would
        // use the previous frame's values.
        root.setRotation(getRotation());
        root.setScaleX(getScaleX());
        root.setScaleY(getScaleY());
        mSpineSkeleton.setX(x);
        mSpineSkeleton.setY(y);
        mSpineSkeleton.setFlipX(mFlipX);
        mSpineSkeleton.setFlipY(mFlipY);
        mAnimationState.apply(mSpineSkeleton);
        
        // Calculate the new pose.
        mSpineSkeleton.updateWorldTransform();
        
        mSkeletonRenderer.draw(mPolygonBatch, mSpineSkeleton);
	    mPolygonBatch.end();
    	batch.begin();
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		
		if(touchable && getTouchable() != Touchable.enabled)
			return null;		
		if(mPixmap != null) {
			int iX = MathUtils.round(x+mPixmapOrigin.x);
			// Pixmap rows count from the top, so y is flipped: with height 600, local y 100 and
			// origin y 20, the row sampled is 480.
			int iY = mPixmap.getHeight() - MathUtils.round(y+mPixmapOrigin.y);
			int pixel = mPixmap.getPixel(iX, iY);
			// getPixel returns RGBA8888, so the low byte is alpha; any non-transparent pixel
			// counts as a hit.
			if((pixel & 0x000000ff) != 0)
				return this;
			else
				return null;
		} else {
			//center
			x += mBounds.width/2.0f;
			return x >= 0 && x < mBounds.width && y >= 0 && y < mBounds.height ? this : null;
		}
	}
	
	private void updateBounds() {
		// Scaled size, with the box centred horizontally on x and resting on y, matching the test
		// in hit.
		float boxW = getWidth()*getScaleX();
		float boxH = getHeight()*getScaleY();
		mBounds.x = getX()-boxW/2f;
		mBounds.y = getY();
		mBounds.width = boxW;
		mBounds.height = boxH;
	}
	
	public void setPause(boolean pPause) {
		mPause = pPause;
	}
	
	public void setFlipX(boolean pFlipX) {
		mFlipX = pFlipX;
	}
	
	public void setFlipY(boolean pFlipY) {
		mFlipY = pFlipY;
	}
	
	public boolean isPause() {
		return mPause;
	}
	
	public boolean isFlipX() {
		return mFlipX;
	}
	
	public boolean isFlipY() {
		return mFlipY;
	}
	
	public void setTimeScale(float pTimeScale) {
		mAnimationState.setTimeScale(pTimeScale);
	}
	
	@Override
	public void setColor(Color color) {
		// getColor returns this same skeleton instance, so tints and color actions change the
		// rendered skeleton.
		mSpineSkeleton.getColor().set(color);
	}
	
	@Override
	public Color getColor() {
		return mSpineSkeleton.getColor();
	}

	public void reset() {
		// Needs a current entry on track 0.
		mAnimationState.getCurrent(0).setTime(0);
	}
	
	public void setAnimation(int pTrack, String pAnimationName, boolean pLoop) {
		mAnimationState.setAnimation(pTrack, pAnimationName, pLoop);
		// The setup pose clears bones and slots keyed by the previous animation so they don't
		// linger into the new one.
		mSpineSkeleton.setToSetupPose();
	}
	
	public void setAnimation(String pAnimationName, boolean pLoop) {
		setAnimation(0, pAnimationName, pLoop);
	}
	
	/**
	  * Complete callback
	  */
	public void setAnimation(String pAnimationName, boolean pLoop, final Callback<Void> pCompleteCallback) {
				setAnimation(pAnimationName, pLoop, new AnimationStateListener(){
		    		@Override
		    		public void start (int trackIndex) {
		    		}
		
		    		@Override
		    		public void event (int trackIndex, Event event) {
		    		}
		
		    		@Override
		    		public void end (int trackIndex) {
		    		}
		
		    		@Override
		    		public void complete (int trackIndex, int loopCount) {
		    			// Only completion is forwarded; a looping animation completes at the end
		    			// of each loop.
		    			if(pCompleteCallback != null) pCompleteCallback.onCallback(null);
		    		}
		    	 });
	}
	
	/**
	  * AnimationStateListener
	  */
	public void setAnimation(String pAnimationName, boolean pLoop, AnimationStateListener pAnimationStateListener) {
        setAnimation(0, pAnimationName, pLoop);
		// The listener belongs to the new track entry, so the next setAnimation on track 0 drops
		// it.
		mAnimationState.getCurrent(0).setListener(pAnimationStateListener);
	}
	
	public boolean isComplete() {
		TrackEntry current = mAnimationState.getCurrent(0);
		// No entry on track 0 counts as complete.
		if(current != null)
			return current.isComplete();
		else
			return true;
	}
	
	public Rectangle getBounds() {
		return mBounds;
	}
	
	public Bone findBone(String pBoneName) {
		return mSpineSkeleton.findBone(pBoneName);
	}
	
	public Slot findSlot(String pSlotName) {
		return mSpineSkeleton.findSlot(pSlotName);
	}
}
