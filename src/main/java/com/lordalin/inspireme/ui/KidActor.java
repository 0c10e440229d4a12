/*
 * Drives the player character with three Spine skeletons (side, back and front), of which mCurrent
 * is the one that is moved, tinted and paused. Each frame, act first pins any held prop to the
 * side skeleton's hand bone. It then walks along a pathfinding Path in six-step Bezier segments,
 * picks the view from the direction of the next steps, and rescales every view from a y-keyed
 * scale map. The look methods stop walking and face a fixed way. The action methods move the side
 * view onto the drawn spot, play one Spine animation, and react to its named events to attach or
 * release props, change the Backpack, start other actors' animations and run callbacks.
 */
package com.lordalin.inspireme.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.model.PixelsMap;
import com.lordalin.inspireme.model.UserData;
import com.lordalin.inspireme.pathfinding.Path;
import com.lordalin.inspireme.pathfinding.Path.Step;
import com.lordalin.inspireme.ui.newton.MilkmanActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;
import com.lordalin.inspireme.util.Callback;
import com.lordalin.inspireme.util.StageManager;
import com.lordalin.inspireme.util.Tools;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;

import java.util.NavigableMap;

public class KidActor extends CharacterActor
{
	/**
	 * Three views of one character; mCurrent points at one of them and gets the position and
	 * per-action animations, while scale, tint and walk loops are set on all three so a view
	 * switch keeps them.
	 */
	private SpineActor	mSide;
	private SpineActor	mBack;
	private SpineActor	mFront;

	/**
	 * Active walk path, or null when standing; set by followPath, cleared by the look methods and
	 * after the last segment.
	 */
	private Path		mPath;
	/**
	 * Position in path coordinates (see setPosition), written in place by the Bezier evaluation;
	 * its y also keys the scale lookup.
	 */
	private Vector2		mLastPoint;
	/**
	 * Index of the first step of the segment being walked; advances in jumps of six.
	 */
	private int			currentStep;
	/**
	 * Seconds spent on the current segment, reset to 0 when the segment ends.
	 */
	private float		stepTime;
	/**
	 * Set once the last segment is finished and stays true after mPath is cleared, until
	 * followPath resets it.
	 */
	private boolean		reachEnd;

	/**
	 * Prop being held; while non-null it is moved onto mBoneHand every frame.
	 */
	private Actor		mPickingActor;
	private Bone		mBoneHand;
	/**
	 * Extra offset added to the held prop's position; dropped in act on any frame with nothing
	 * held.
	 */
	private Vector2		mPickOffset;

	public KidActor()
	{
		TextureAtlas atlas = AssetsHandler.getTextureAtlas("gfx/hidef/kid.atlas");

		mSide = new SpineActor("spine/kid-side.json", "static", .5f, true, atlas);
		mBack = new SpineActor("spine/kid-back.json", "static", .5f, true, atlas);
		mFront = new SpineActor("spine/kid-front.json", "static", .5f, true, atlas);
		mShadow = new Image(atlas.findRegion("kid-shadow"));

		mSide.setSize(300, 600);
		mBack.setSize(300, 600);
		mFront.setSize(300, 600);

		// updateSide uses flip true for walking right, so the kid starts facing right.
		mSide.setFlipX(true);

		mCurrent = mSide;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		// Order matters: the held prop is placed first, then the walk step and rescale run.
		updatePickingActor();
		updateBezierPath(delta);
	}

	@Override
	public void setPosition(float x, float y)
	{
		// The actor's own position is kept as well: actions such as moveTo start from it and set it.
		super.setPosition(x, y);
		// Only the drawn view is moved; the other views are placed when they become current,
		// through this method, the walk update or an action copying mCurrent's position.
		mCurrent.setPosition(x, y);

		// Converts to path coordinates: x divided by 10, and y measured down from
		// Tools.BASELINE_HEIGHT and then divided by 10, so x 250 becomes 25.
		mLastPoint = new Vector2(x / 10, (Tools.BASELINE_HEIGHT - y) / 10);
	}

	/**
	 * libGDX calls this when Actor setters such as setPosition(x, y, align), or move actions,
	 * change x or y, so those moves also reach mCurrent and mLastPoint. The nested
	 * super.setPosition receives unchanged coordinates, so it does not trigger this again.
	 */
	@Override
	protected void positionChanged()
	{
		setPosition(getX(Align.bottomLeft), getY(Align.bottomLeft));
	}

	/**
	 * Tints only the drawn view and does not store the color on the actor, so getColor is
	 * unaffected and the other views keep their own tint.
	 */
	@Override
	public void setColor(Color color)
	{
		mCurrent.setColor(color);
	}

	/**
	 * A null path is ignored and leaves any current walk running. Walk loops start only when no
	 * path was active, so swapping paths mid-walk does not restart them; the new path always
	 * starts again at step 0.
	 */
	public void followPath(Path path)
	{
		if (path == null)
		{
			return;
		}

		if (mPath == null)
		{
			mSide.setAnimation("arms-walk", true);
			mBack.setAnimation("walk", true);
			mFront.setAnimation("walk", true);
		}

		mPath = path;
		stepTime = 0;
		currentStep = 0;
		reachEnd = false;
	}

	public boolean reachPathEnd()
	{
		return reachEnd;
	}

	/**
	 * Returns the step at the start of the current segment, not the interpolated position; null
	 * while standing.
	 */
	public Path.Step getCurrentStep()
	{
		if (mPath != null)
		{
			return mPath.getStep(currentStep);
		}

		return null;
	}

	/**
	 * Affects only the view that is current at the time of the call.
	 */
	public void setPause(boolean pPause)
	{
		mCurrent.setPause(pPause);
	}

	/**
	 * Cancels any walk without setting reachEnd, then shows the front view's static pose at the
	 * given screen position.
	 */
	public void lookToFront(float pX, float pY)
	{
		mPath = null;

		mCurrent = mFront;
		mCurrent.setAnimation("static", false);

		setPosition(pX, pY);
	}

	public void lookToBack(float pX, float pY)
	{
		mPath = null;

		mCurrent = mBack;
		mCurrent.setAnimation("static", false);

		setPosition(pX, pY);
	}

	/**
	 * pFlipX true faces right, as in updateSide.
	 */
	public void lookToSide(float pX, float pY, boolean pFlipX)
	{
		mPath = null;

		mCurrent = mSide;
		mCurrent.setAnimation("static", false);
		mCurrent.setFlipX(pFlipX);

		setPosition(pX, pY);
	}

	/**
	 * Each segment lasts timeStep seconds and is a quadratic Bezier from step i through i+3 to
	 * i+6, evaluated at stepTime/timeStep capped at 1. Once no step lies six ahead, a straight
	 * line to the last step is used. With 20 steps, segments start at 0, 6 and 12 (12 < 14), then
	 * from 18 a line runs to 19, after which reachEnd is set.
	 */
	private void updateBezierPath(float delta)
	{
		if (mPath != null)
		{
			stepTime += delta;

			// Step duration depends on the current scale
			float scale = mCurrent.getScaleX();

			float timeStep = Tools.scale(scale, 0.5f, 0.3f, 0.2f, 0.3f);
			// Keeps each segment between 0.2 and 0.35 seconds whatever Tools.scale returns; the
			// scale is from the previous frame, since updateScale runs at the end of this method.
			timeStep = MathUtils.clamp(timeStep, 0.2f, 0.35f);

			// Generate Bezier between steps (but only if we are far away from the end)
			if (currentStep < mPath.getLength() - 6)
			{
				Step cStep = mPath.getStep(currentStep);
				Step nStep = mPath.getStep(currentStep + 3);
				Step nnStep = mPath.getStep(currentStep + 6);

				Bezier<Vector2> bez = new Bezier<Vector2>(new Vector2[] { new Vector2(cStep.getX(), cStep.getY()), new Vector2(nStep.getX(), nStep.getY()), new Vector2(nnStep.getX(), nnStep.getY()) });

				// valueAt writes into mLastPoint; with t capped at 1, the frame that ends a
				// segment lands exactly on its end step.
				bez.valueAt(mLastPoint, Math.min(1f, stepTime / timeStep));
			}
			else
			{
				// At the end of the path, we must interpolate linearly
				Step cStep = mPath.getStep(currentStep);
				Step lStep = mPath.getStep(mPath.getLength() - 1);

				// A two-point Bezier is a straight line; if currentStep is already the last index,
				// both points coincide and the kid stays put.
				Bezier<Vector2> bez = new Bezier<Vector2>(new Vector2[] { new Vector2(cStep.getX(), cStep.getY()), new Vector2(lStep.getX(), lStep.getY()) });

				bez.valueAt(mLastPoint, Math.min(1f, stepTime / timeStep));
			}

			// Change step if it's time for it
			if (stepTime > timeStep)
			{
				// Time beyond timeStep is dropped, not carried into the next segment.
				stepTime = 0;

				// Next point
				if (currentStep < mPath.getLength() - 6)
				{
					currentStep += 6;
				}
				// End of the road
				else
				{
					reachEnd = true;
				}
			}

			// The view is chosen before positioning so that a newly selected view receives the
			// position.
			updateSide();

			PixelsMap pMap = StageManager.getInstance().getPixelsMap();
			// Only the drawn view moves; the actor's own x/y are not updated while walking.
			mCurrent.setPosition(pMap.toScreenX(mLastPoint.x), pMap.toScreenY(mLastPoint.y));

			if (reachEnd)
			{
				// Cleared after the final placement so the walk stops; the next followPath then
				// restarts the walk loops.
				mPath = null;
			}
		}

		// Runs even when standing, so the scale also follows positions set through setPosition.
		updateScale();
	}

	/**
	 * Looks up to five steps ahead, capped at the last index. Strictly rising x shows the side
	 * view facing right, strictly falling x faces it left, strictly falling path y (up on screen)
	 * shows the back, and anything else shows the front. At the end the current view gets its
	 * static pose, and with no steps ahead the view is left as it is.
	 */
	private void updateSide()
	{
		int toStep = currentStep + 5;

		if (toStep > mPath.getLength() - 1)
		{
			toStep = mPath.getLength() - 1;
		}

		if (reachEnd)
		{
			mCurrent.setAnimation("static", false);
		}
		else if (currentStep != toStep)
		{
			if (nextStepsToRight(currentStep, toStep))
			{
				mSide.setFlipX(true);
				mCurrent = mSide;
			}
			else if (nextStepsToLeft(currentStep, toStep))
			{
				mSide.setFlipX(false);
				mCurrent = mSide;
			}
			else if (nextStepsToUp(currentStep, toStep))
			{
				mCurrent = mBack;
			}
			else
			{
				mCurrent = mFront;
			}
		}
	}

	/**
	 * Interpolates a scale between the nearest map keys at or below and at or above the path y,
	 * then applies it to every view and the shadow. The y must lie within the key range: outside
	 * it floorKey or ceilingKey gives null and the lookup or unboxing throws NullPointerException.
	 * It interpolates only when the higher key's value is larger; an exact key hit or a falling
	 * value uses lowerValue as is.
	 */
	private void updateScale()
	{
		NavigableMap<Float, Float> mapScales = StageManager.getInstance().getMapScales();

		// Search for the surrounding keys
		float yPoint = mLastPoint.y;
		Float lowerKey = mapScales.floorKey(yPoint);
		Float lowerValue = mapScales.get(lowerKey);
		Float higherKey = mapScales.ceilingKey(yPoint);
		Float higherValue = mapScales.get(higherKey);

		// Interpolate them
		float scaleDiff = higherValue - lowerValue;
		float scaleValue = 0;

		if (scaleDiff > 0)
		{
			// With keys 10→0.5 and 20→0.7 and y 15, scaleDiff is 0.2, so the result is 0.5 plus
			// 0.2 times Tools.scaleValue(10, 20, 15).
			scaleValue = scaleDiff * Tools.scaleValue(lowerKey, higherKey, yPoint);
		}

		// Apply result
		float scaleResult = lowerValue + scaleValue;
		mSide.setScale(scaleResult);
		mBack.setScale(scaleResult);
		mFront.setScale(scaleResult);
		mShadow.setScale(scaleResult);
	}

	/**
	 * Centers the held actor on the side skeleton's hand bone, offset from the KidActor's own x/y,
	 * shifts it by mPickOffset if set, and shows it if hidden. Every handler that sets
	 * mPickingActor also sets mBoneHand, so the bone is non-null here.
	 */
	private void updatePickingActor()
	{
		if (mPickingActor != null)
		{
			float x = getX() + mBoneHand.getWorldX() - mPickingActor.getWidth() / 2;
			float y = getY() + mBoneHand.getWorldY() - mPickingActor.getHeight() / 2;

			// Use pick offset
			if (mPickOffset != null)
			{
				x += mPickOffset.x;
				y += mPickOffset.y;
			}

			mPickingActor.setPosition(x, y);

			if (!mPickingActor.isVisible())
			{
				mPickingActor.setVisible(true);
			}
		}
		else
		{
			// Once a frame passes with nothing held, an offset from an earlier pick cannot leak
			// into drop, which sets none.
			mPickOffset = null;
		}
	}

	/**
	 * True when x strictly increases over steps fromStep to toStep-1, each compared with the step
	 * before it. At step 0 the starting value is 0, so the first x must be positive, and an empty
	 * range gives true. With step 2 at x 3 and steps 3 to 7 at x 4 to 8, the result is true.
	 */
	private boolean nextStepsToRight(int fromStep, int toStep)
	{
		boolean result = true;
		float prevX = 0;

		if (fromStep > 0)
		{
			prevX = mPath.getX(fromStep - 1);
		}

		for (int i = fromStep; i < toStep; i++)
		{
			result = result && mPath.getX(i) > prevX;
			prevX = mPath.getX(i);
		}

		return result;
	}

	/**
	 * Mirror of nextStepsToRight for strictly falling x; at step 0 the start value
	 * Integer.MAX_VALUE lets any first x pass.
	 */
	private boolean nextStepsToLeft(int fromStep, int toStep)
	{
		boolean result = true;
		float prevX = Integer.MAX_VALUE;

		if (fromStep > 0)
		{
			prevX = mPath.getX(fromStep - 1);
		}

		for (int i = fromStep; i < toStep; i++)
		{
			result = result && mPath.getX(i) < prevX;
			prevX = mPath.getX(i);
		}

		return result;
	}

	/**
	 * Same test on y, strictly falling, which updateSide reads as walking away from the viewer.
	 */
	private boolean nextStepsToUp(int fromStep, int toStep)
	{
		boolean result = true;
		float prevY = Integer.MAX_VALUE;

		if (fromStep > 0)
		{
			prevY = mPath.getY(fromStep - 1);
		}

		for (int i = fromStep; i < toStep; i++)
		{
			result = result && mPath.getY(i) < prevY;
			prevY = mPath.getY(i);
		}

		return result;
	}

	/**
	 * Bounds of the drawn view, so they change with the current view and its scale.
	 */
	@Override
	public Rectangle getBounds()
	{
		return mCurrent.getBounds();
	}

	@Override
	public void inDark()
	{
		super.inDark();

		// All three views are tinted, not only mCurrent, so a later view switch keeps the dark
		// tint.
		mSide.setColor(Color.LIGHT_GRAY);
		mFront.setColor(Color.LIGHT_GRAY);
		mBack.setColor(Color.LIGHT_GRAY);
	}

	@Override
	public void inLight()
	{
		super.inLight();

		// Restores full white on every view for the same reason.
		mSide.setColor(Color.WHITE);
		mFront.setColor(Color.WHITE);
		mBack.setColor(Color.WHITE);
	}

	/**
	 * The public overloads differ only in the animation name and the optional offset.
	 */
	public void pickingUp(final Actor pActor, boolean pFlipX, Callback<Void> pCallback)
	{
		pickingUp(pActor, "picking-up", pFlipX, null, pCallback);
	}

	public void pickingUp(final Actor pActor, boolean pFlipX, Vector2 pPickOffset, Callback<Void> pCallback)
	{
		pickingUp(pActor, "picking-up", pFlipX, pPickOffset, pCallback);
	}

	public void pickingUpDown(final Actor pActor, boolean pFlipX, Callback<Void> pCallback)
	{
		pickingUp(pActor, "picking-up-down", pFlipX, null, pCallback);
	}

	public void pickingUpDown(final Actor pActor, boolean pFlipX, Vector2 pPickOffset, Callback<Void> pCallback)
	{
		pickingUp(pActor, "picking-up-down", pFlipX, pPickOffset, pCallback);
	}

	public void pickingUpHigh(final Actor pActor, boolean pFlipX, Callback<Void> pCallback)
	{
		pickingUp(pActor, "picking-up-higher", pFlipX, null, pCallback);
	}

	public void pickingUpHigh(final Actor pActor, boolean pFlipX, Vector2 pPickOffset, Callback<Void> pCallback)
	{
		pickingUp(pActor, "picking-up-higher", pFlipX, pPickOffset, pCallback);
	}

	/**
	 * Moves the side view onto the drawn view's spot so the switch does not jump, then plays the
	 * animation once. pick-on attaches pActor to the hand; pick-off removes it from its parent and
	 * stops tracking; completion runs the callback if one is given. The animation must fire
	 * pick-on before pick-off, since pick-off dereferences mPickingActor.
	 */
	private void pickingUp(final Actor pActor, String pAnimationName, boolean pFlipX, final Vector2 pPickOffset, final Callback<Void> pCallback)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(pFlipX);
		mSide.setAnimation(pAnimationName, false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("pick-on".equals(event.getData().getName()))
				{
					// Holds the object
					mPickingActor = pActor;
					mPickOffset = pPickOffset;
					mBoneHand = mSide.findBone("hand-back");
				}
				else if ("pick-off".equals(event.getData().getName()))
				{
					// Leaves the object
					mPickingActor.remove();
					mPickingActor = null;
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{
				if (pCallback != null)
				{
					pCallback.onCallback(null);
				}
			}
		});

		// From here setPause, setColor and getBounds act on the side view; every action method
		// below ends the same way.
		mCurrent = mSide;
	}

	/**
	 * Like pickingUp with the giving animation, but the prop is only released, not removed, so it
	 * stays where the hand left it. The callback is required, because pick-off calls it without a
	 * null check.
	 */
	public void give(final Actor pActor, boolean pFlipX, final Vector2 pPickOffset, final Callback<Void> pCallback)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(pFlipX);
		mSide.setAnimation("giving", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("pick-on".equals(event.getData().getName()))
				{
					// Holds the object
					mPickingActor = pActor;
					mPickOffset = pPickOffset;
					mBoneHand = mSide.findBone("hand-back");
				}
				else if ("pick-off".equals(event.getData().getName()))
				{
					// Leaves the object
					setPause(true);
					pCallback.onCallback(null);
					mPickingActor = null;
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{}
		});

		mCurrent = mSide;
	}

	/**
	 * Carries the prop with no offset and leaves it on the stage where the hand releases it; no
	 * callback is run.
	 */
	public void drop(final Actor pActor, boolean pFlipX)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(pFlipX);
		mSide.setAnimation("drop-down", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("pick-on".equals(event.getData().getName()))
				{
					// Holds the object
					mPickingActor = pActor;
					mBoneHand = mSide.findBone("hand-back");
				}
				else if ("pick-off".equals(event.getData().getName()))
				{
					// Leaves the object
					mPickingActor = null;
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{}
		});

		mCurrent = mSide;
	}

	/**
	 * Keeps whatever flip the side view already has.
	 */
	public void deny()
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setAnimation("deny", false);

		mCurrent = mSide;
	}

	public void tryUsePump(Callback<Void> pCompleteCallback)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		// The callback goes straight to SpineActor.setAnimation instead of through a listener
		// here.
		mSide.setAnimation("trying-pump", false, pCompleteCallback);

		mCurrent = mSide;
	}

	/**
	 * The play-pump event starts the pump's own animation at that moment of the kid's animation;
	 * the callback runs on completion if given.
	 */
	public void usePumpWithNothing(final SpineActor pPumpActor, final Callback<Void> pCompleteCallback)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("pump-nothing", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				// Play the pump animation
				if ("play-pump".equals(event.getData().getName()))
				{
					pPumpActor.setAnimation("pumping", false);
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{
				if (pCompleteCallback != null)
				{
					pCompleteCallback.onCallback(null);
				}
			}
		});

		mCurrent = mSide;
	}

	/**
	 * The bucket leaves the Backpack as soon as the action starts. bucket-water is added on
	 * completion before the callback, so the callback already sees the filled bucket.
	 */
	public void usePumpWithBucket(final SpineActor pPumpActor, final Callback<Void> pCompleteCallback)
	{
		// Take bucket from inventory
		Backpack.getInstance().remove("bucket");

		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("pump-bucket", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				// Play the pump animation
				if ("play-pump".equals(event.getData().getName()))
				{
					pPumpActor.setAnimation("pumping", false);
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{
				// Add filled bucket to inventory
				Backpack.getInstance().add("bucket-water");

				if (pCompleteCallback != null)
				{
					pCompleteCallback.onCallback(null);
				}
			}
		});

		mCurrent = mSide;
	}

	public void useOiler(Callback<Void> pCompleteCallback)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("oiler", false, pCompleteCallback);

		mCurrent = mSide;
	}

	/**
	 * Sets pUserData.updateZIndex in the listener's end handler rather than in complete.
	 */
	public void useFishingRod(final UserData pUserData)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(true);
		mSide.setAnimation("fishing", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{}

			@Override
			public void end(int trackIndex)
			{
				pUserData.updateZIndex = true;
			}

			@Override
			public void complete(int trackIndex, int loopCount)
			{}
		});

		mCurrent = mSide;
	}

	public void tryOpenDoor(Actor pActor)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("open-door", false);

		mCurrent = mSide;
	}

	/**
	 * Leaves mSide's position, flip and mCurrent untouched, so the face shows only if the side
	 * view is the one drawn.
	 */
	public void scaredFace()
	{
		mSide.setAnimation(1, "scared", false);
	}

	public void talkMilkman()
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(true);
		mSide.setAnimation("talk-nothing", false);

		mCurrent = mSide;
	}

	public void useBell()
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(true);
		mSide.setAnimation("tolling-bell", false);

		mCurrent = mSide;
	}

	/**
	 * pick-on attaches the bottle, brings the stage actor named paint to the front and takes
	 * bottle from the Backpack. change-object swaps the held actor's drawable to the milk region,
	 * so pBottle must be an Image. pick-off removes it and adds bottle-milk. The kid must be on a
	 * stage that contains an actor named paint, or findActor returns null and toFront throws.
	 */
	public void usePaint(final Actor pBottle)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("painting-bottle", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("pick-on".equals(event.getData().getName()))
				{
					// Picks the bottle
					mPickingActor = pBottle;
					mBoneHand = mSide.findBone("hand-back");

					getStage().getRoot().findActor("paint").toFront();

					Backpack.getInstance().remove("bottle");
				}
				else if ("change-object".equals(event.getData().getName()))
				{
					// Change bottle image
					TextureAtlas atlasObjects = AssetsHandler.getTextureAtlas("gfx/hidef/objects_newton.atlas");
					((Image) mPickingActor).setDrawable(new TextureRegionDrawable(atlasObjects.findRegion("objects_milk")));
				}
				else if ("pick-off".equals(event.getData().getName()))
				{
					// Leaves the object
					mPickingActor.remove();
					Backpack.getInstance().add("bottle-milk");
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{}
		});

		mCurrent = mSide;
	}

	/**
	 * The interaction event starts the tree's poke-2 animation and both sounds at the same moment
	 * of the kid's animation.
	 */
	public void pokeTree(final SpineActor pTree)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("poke-tree", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("interaction".equals(event.getData().getName()))
				{
					pTree.setAnimation("poke-2", false);

					AudioPlayer.getInstance().playSound("sfx/tree_creak.mp3");
					AudioPlayer.getInstance().playSound("sfx/newton_complains.mp3");
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{}
		});

		mCurrent = mSide;
	}

	/**
	 * The interaction event starts the tree shake, the shadow's fall animation and the sound
	 * together.
	 */
	public void shakeTree(final SpineActor pTree, final SpineActor pShadow)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("shake-tree", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("interaction".equals(event.getData().getName()))
				{
					pTree.setAnimation("shake", false);
					pShadow.setAnimation("fall", false);

					AudioPlayer.getInstance().playSound("sfx/shaking_tree.mp3");
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{}
		});

		mCurrent = mSide;
	}

	/**
	 * On pick-on the shadowed bottle is removed and the shadowless copy is held, so the carried
	 * bottle has no shadow. pick-off removes the copy, and completion calls pCallbackComplete,
	 * which must be non-null.
	 */
	public void pickingBottle(final Actor pBottle, final Actor pBottleNoShadow, final Callback<Void> pCallbackComplete)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("picking-up-down", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("pick-on".equals(event.getData().getName()))
				{
					// Holds the bottle
					pBottle.remove();

					mPickingActor = pBottleNoShadow;
					mBoneHand = mSide.findBone("hand-back");

					AudioPlayer.getInstance().playSound("sfx/pickup_bottle.mp3");
				}
				else if ("pick-off".equals(event.getData().getName()))
				{
					// Leaves the bottle
					mPickingActor.remove();
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{
				pCallbackComplete.onCallback(null);
			}
		});

		mCurrent = mSide;
	}

	/**
	 * pKidEndCallback runs when the kid's animation completes, which can only happen after the
	 * pause from the stop event is lifted; it must be non-null.
	 */
	public void givingBucket(final MilkmanActor pMilkmanActor, final Callback<Void> pKidEndCallback, final Callback<Void> pMilkmanEndCallback)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(true);
		mSide.setAnimation("giving-bucket", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("interaction".equals(event.getData().getName()))
				{
					// Hands over to the milkman mid-animation; the "stop" event then pauses the
					// kid until the milkman's "kid-bucket-feedback" event resumes it.
					pMilkmanActor.receivingBucket(KidActor.this, pMilkmanEndCallback);
				}
				else if ("stop".equals(event.getData().getName()))
					setPause(true);
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{
				pKidEndCallback.onCallback(null);
			}
		});

		mCurrent = mSide;
	}

	/**
	 * The switch-fish event only makes pFish visible at that moment of the animation.
	 */
	public void useRodOnDock(final Actor pFish)
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("fishing-dock", false, new AnimationStateListener()
		{
			@Override
			public void start(int trackIndex)
			{}

			@Override
			public void event(int trackIndex, Event event)
			{
				if ("switch-fish".equals(event.getData().getName()))
				{
					pFish.setVisible(true);
				}
			}

			@Override
			public void end(int trackIndex)
			{}

			@Override
			public void complete(int trackIndex, int loopCount)
			{}
		});

		mCurrent = mSide;
	}

	public void useFishOnAppleTree()
	{
		mSide.setPosition(mCurrent.getX(), mCurrent.getY());
		mSide.setFlipX(false);
		mSide.setAnimation("trowing-fish", false);

		mCurrent = mSide;
	}
}
