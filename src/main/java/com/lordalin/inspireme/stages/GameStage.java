/*
 * Base class for walkable scenes in which a kid character walks to where the player clicks. A
 * pixel map marks black pixels as blocked, and A* finds the route over it. Each act step moves the
 * actors first, then has the camera follow the kid and reads the map under the kid's current step
 * to fire zone events. After that it shades the kid, re-sorts draw order by depth, and fires the
 * hit or drop event once the kid reaches the end of its path. Subclasses supply the three event
 * handlers and must call createKid before the stage is shown or acted.
 */
package com.lordalin.inspireme.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lordalin.inspireme.model.PixelsMap;
import com.lordalin.inspireme.model.UserData;
import com.lordalin.inspireme.pathfinding.AStarPathFinder;
import com.lordalin.inspireme.pathfinding.Mover;
import com.lordalin.inspireme.pathfinding.Path;
import com.lordalin.inspireme.pathfinding.PathFinder;
import com.lordalin.inspireme.ui.CharacterActor;
import com.lordalin.inspireme.ui.KidActor;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.Tools;

import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class GameStage extends Stage {

	public static enum ColorZone {RED, GREEN, BLUE}
	
	/**
	 * Map coordinates come from this map. Its colours mean three things: black is not walkable;
	 * pure red, green or blue marks a zone; anything else is plain floor.
	 */
	private PixelsMap mPathsMap;
	/**
	 * Optional. When present, cyan pixels mark dark spots, and updateIndoorShadows is skipped in
	 * favour of per-pixel lighting.
	 */
	private PixelsMap mShadowsMap;
	private PathFinder mPathFinder;
	
	protected KidActor mKidActor;
	protected NavigableMap<Float, Float> mMapScales;
	/**
	 * Keys are map Y values and values are darkness amounts; updateIndoorShadows interpolates
	 * between them.
	 */
	protected NavigableMap<Float, Float> mMapShadows;
	
	/**
	 * When false, clicks neither move the kid nor reach actors through touchDown.
	 */
	protected boolean mTouchable = true;
	
	private ColorZone mCurrentZone;
	private ColorZone mPrevZone;
	/**
	 * Actor clicked last; kept until the kid finishes walking so eventHit fires on arrival.
	 */
	private Actor mHitActor;
	private Actor mDropActor;
	/**
	 * Target actor of a pending drop; while it is set, updateDropArea waits for the kid to finish
	 * walking.
	 */
	private Actor mDropOnActor;
	
	// World width used to clamp the camera
	private float mStageWidth;

	public GameStage(String pPathsMapSrc) {
		this.setViewport(new ExtendViewport(Tools.BASELINE_WIDTH, Tools.BASELINE_HEIGHT));
		this.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		// Defaults the camera clamp to one viewport width; setStageWidth widens it for scrolling
		// stages.
		mStageWidth = this.getWidth();
		mPathsMap = new PixelsMap(pPathsMapSrc);
		mPathFinder = new AStarPathFinder(mPathsMap, 500, true);
		mMapScales = new TreeMap<Float, Float>();
		mMapShadows = new TreeMap<Float, Float>();
	}

	public GameStage(String pPathsMapSrc, String pShadowsMapSrc) {
		this(pPathsMapSrc);
		// Loading a shadows map switches the kid's lighting from Y-interpolated tint to per-pixel
		// light or dark.
		mShadowsMap = new PixelsMap(pShadowsMapSrc);
	}

	public void createKid(float pX, float pY) {
		mKidActor = new KidActor();
		mKidActor.setPosition(pX, pY);
		mKidActor.setTouchable(Touchable.disabled);
		this.addActor(mKidActor);
	}

	/**
	 * Expects the multiplexer that GamePlayScreen installs, with the HUD at index 0. Any earlier
	 * game stage at index 1 is removed so only one stage gets input.
	 */
	public void onShow(String prevStageKey) {
		InputMultiplexer inputProcessor = (InputMultiplexer) Gdx.input
				.getInputProcessor();
		if (inputProcessor.size() > 1) {
			// remove the previous stage processor
			inputProcessor.removeProcessor(1);
		}

		// set this stage processor
		inputProcessor.addProcessor(this);
		
		// Update the previous color zone
		this.onUpdatePrevColorZone();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		updateCamera();
		updateColorZones();
		updateIndoorShadows();
		updateZIndex();
		updateHitArea();
		updateDropArea();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Returning false here also keeps the event from actors in this stage.
		if (!mTouchable) {
			return false;
		}

		Vector3 vPointer = new Vector3(screenX, screenY, 0);
		this.getCamera().unproject(vPointer);

		mDropOnActor = null;
		// Clearing the drop target first means a normal click cancels any drop still waiting for
		// the kid to arrive.
		mHitActor = this.hit(vPointer.x, vPointer.y, true);
		if (mHitActor != null) {
			// translate vPointer to hit destination, if it has
			Vector2 hitDestiny = getHitDestiny(mHitActor, "hit");
			// An actor can name a walk-to point under the key "hit"; without one the kid walks to
			// the clicked spot itself.
			if (hitDestiny != null) {
				vPointer.x = hitDestiny.x;
				vPointer.y = hitDestiny.y;
			}
		}
		moveKidTo(vPointer.x, vPointer.y);

		// Actor listeners still receive the touch after the walk has been started.
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		Vector3 vPointer = new Vector3(screenX, screenY, 0);
		this.getCamera().unproject(vPointer);

		// Any touchable actor under the pointer switches to the hover cursor; the kid is excluded
		// because createKid disables its touch.
		Actor actor = this.hit(vPointer.x, vPointer.y, true);
		if (actor != null) {
			Pixmap pCursorOver = AssetsHandler.getPixmap("gfx/cursor_over.png");
			Gdx.graphics.setCursor(Gdx.graphics.newCursor(pCursorOver, 0, 0));
		} else {
			Pixmap pCursor = AssetsHandler.getPixmap("gfx/cursor.png");
			Gdx.graphics.setCursor(Gdx.graphics.newCursor(pCursor, 0, 0));
		}

		return super.mouseMoved(screenX, screenY);
	}

	protected void moveKidTo(float pX, float pY) {
		// Take target coordinates
		int targetX = mPathsMap.toMapX(pX);
		int targetY = mPathsMap.toMapY(pY);

		// Black pixels are not walkable
		int pixel = mPathsMap.getPixel(targetX, targetY);
		// Clicks on blocked pixels are moved to the nearest walkable pixel found by
		// searchNeighbors.
		if (Color.rgba8888(Color.BLACK) == pixel) {
			// search for a near point
			Vector2 nearPoint = searchNeighbors(targetX, targetY);
			targetX = (int) nearPoint.x;
			targetY = (int) nearPoint.y;
		}

		// Negative map coordinates are clamped to 0 before path finding.
		targetX = targetX > 0 ? targetX : 0;
		targetY = targetY > 0 ? targetY : 0;
		Mover mover = new Mover() {
		};

		int startX = mPathsMap.toMapX(mKidActor.getX());
		int startY = mPathsMap.toMapY(mKidActor.getY());
		Path kidPath = mPathFinder.findPath(mover, startX, startY, targetX,
				targetY);
		mKidActor.followPath(kidPath);
	}

	/**
	 * Searches square rings of radius 1 to 25 around the point. For each ring it tests the top and
	 * bottom rows from left to right, then the left and right columns from bottom to top, and
	 * returns the first non-black pixel. For (10,10) the first tests are (9,9) and (9,11). If all
	 * 25 rings are black, the original point is returned unchanged.
	 */
	private Vector2 searchNeighbors(int pX, int pY) {
		int maxDistance = 25;
		int bColor = Color.rgba8888(Color.BLACK);
		Vector2 result = new Vector2(pX, pY);

		for (int dist = 1; dist <= maxDistance; dist++) {
			for (int i = pX - dist; i <= pX + dist; i++) {
				if (mPathsMap.getPixel(i, pY - dist) != bColor) {
					return new Vector2(i, pY - dist);
				}
				if (mPathsMap.getPixel(i, pY + dist) != bColor) {
					return new Vector2(i, pY + dist);
				}
			}

			for (int j = pY - dist; j <= pY + dist; j++) {
				if (mPathsMap.getPixel(pX - dist, j) != bColor) {
					return new Vector2(pX - dist, j);
				}
				if (mPathsMap.getPixel(pX + dist, j) != bColor) {
					return new Vector2(pX + dist, j);
				}
			}
		}

		return result;
	}

	private void updateCamera() {
		// update camera according to kid position
		OrthographicCamera camera = (OrthographicCamera) this.getCamera();
		Vector2 worldSize = new Vector2(mStageWidth, Tools.BASELINE_HEIGHT);

		float targetX = mKidActor.getX();
		float targetY = 0;

		// Half the visible width, at the current zoom, is the lowest centre that keeps the left
		// edge at 0. For example, a 1280-wide view on a 3000-wide stage gives a range of 640 to
		// 2360, so a kid at x 100 leaves the camera at 640.
		float minCameraX = camera.zoom * (camera.viewportWidth / 2);
		float maxCameraX = worldSize.x - minCameraX;
		float minCameraY = camera.zoom * (camera.viewportHeight / 2);
		float maxCameraY = worldSize.y - minCameraY;
		// Because target Y is 0, the vertical position always clamps to its minimum, which pins
		// the view to the bottom of the world.
		camera.position.set(
				Math.min(maxCameraX, Math.max(targetX, minCameraX)),
				Math.min(maxCameraY, Math.max(targetY, minCameraY)), 0);

		camera.update();
	}

	/**
	 * Update the current color zone. When kid changes their color zone,
	 * eventZone is called with the new zone.
	 */
	private void updateColorZones() {
		Path.Step step = mKidActor.getCurrentStep();
		if (step == null) {
			return;
		}

		int pixelPath = mPathsMap.getPixel(step.getX(), step.getY());
		Color pPathsColor = new Color(pixelPath);
		// A channel counts as set above 0.9 and as clear below 0.1, so only near-pure red, green
		// or blue pixels form a zone.
		if (pPathsColor.r > 0.9f && pPathsColor.g < 0.1f
				&& pPathsColor.b < 0.1f) {
			mCurrentZone = ColorZone.RED;
		} else if (pPathsColor.r < 0.1f && pPathsColor.g > 0.9f
				&& pPathsColor.b < 0.1f) {
			mCurrentZone = ColorZone.GREEN;
		} else if (pPathsColor.r < 0.1f && pPathsColor.g < 0.1f
				&& pPathsColor.b > 0.9f) {
			mCurrentZone = ColorZone.BLUE;
		} else {
			mCurrentZone = null;
		}

		// Leaving to plain floor resets the previous zone to null, so walking back into the same
		// zone fires the event again.
		if (mCurrentZone != null && mCurrentZone != mPrevZone) {
			// notify color change event
			eventZone(mCurrentZone);
		}

		if (mShadowsMap != null) {
			// Light is the default for every step; only a cyan pixel (red low, green and blue
			// high) turns the kid dark.
			mKidActor.inLight();

			int pixelShadow = mShadowsMap.getPixel(step.getX(), step.getY());
			Color pShadowColor = new Color(pixelShadow);
			if (pShadowColor.r < 0.1f && pShadowColor.g > 0.9f
					&& pShadowColor.b > 0.9f) {
				mKidActor.inDark();
			}
		}

		mPrevZone = mCurrentZone;
	}

	protected abstract void eventZone(ColorZone zone);

	protected abstract void eventHit(Actor hitActor);

	protected abstract void eventDropReach(Actor dropActor, Actor reachHitArea);

	private void onUpdatePrevColorZone() {
		// Take target coordinates
		int targetX = mPathsMap.toMapX(mKidActor.getX());
		int targetY = mPathsMap.toMapY(mKidActor.getY());

		int pixel = mPathsMap.getPixel(targetX, targetY);
		Color pColor = new Color(pixel);
		if (pColor.r > 0.9f && pColor.g < 0.1f && pColor.b < 0.1f) {
			mPrevZone = ColorZone.RED;
		} else if (pColor.r < 0.1f && pColor.g > 0.9f && pColor.b < 0.1f) {
			mPrevZone = ColorZone.GREEN;
		} else if (pColor.r < 0.1f && pColor.g < 0.1f && pColor.b > 0.9f) {
			mPrevZone = ColorZone.BLUE;
		} else {
			mPrevZone = null;
		}
	}

	/**
	 * Runs only on stages without a shadows map.
	 */
	private void updateIndoorShadows() {
		if (mShadowsMap != null) {
			return;
		}

		// Works in map Y, so the keys of mMapShadows are map coordinates.
		float yPoint = mPathsMap.toMapY(mKidActor.getY());
		// Find and interpolate shadow value
		Float lowerKey = mMapShadows.floorKey(yPoint);
		Float lowerValue = mMapShadows.get(lowerKey);
		Float higherKey = mMapShadows.ceilingKey(yPoint);
		Float higherValue = mMapShadows.get(higherKey);

		float scaleDiff = higherValue - lowerValue;
		float scaleValue = 0;
		// Values are interpolated only when they grow with Y; otherwise the lower key's value is
		// used as is.
		if (scaleDiff > 0) {
			scaleValue = scaleDiff * Tools.scaleValue(lowerKey, higherKey, yPoint);
		}
		float scaleResult = lowerValue + scaleValue;

		// Darkness becomes a grey tint. A result of 0.4, for example, gives (0.6, 0.6, 0.6).
		Color c = new Color(1 - scaleResult, 1 - scaleResult, 1 - scaleResult,
				1);
		mKidActor.inDark();
		mKidActor.setColor(c);
	}

	private void updateZIndex() {
		Rectangle actorRect;

		for (Actor actor : this.getActors()) {
			// Groups and the kid itself never take part; UserData can also opt an actor out or
			// shift its depth line.
			if (actor instanceof Group || actor == mKidActor) {
				continue;
			}

			float yZIndexOffset = 0;
			if (actor.getUserObject() instanceof UserData) {
				UserData uData = ((UserData) actor.getUserObject());
				yZIndexOffset = uData.yZIndexOffset;
				if (!uData.updateZIndex) {
					continue;
				}
			}

			if (actor instanceof SpineActor) {
				actorRect = ((SpineActor) actor).getBounds();
			} else if (actor instanceof CharacterActor) {
				actorRect = ((CharacterActor) actor).getBounds();
			} else {
				actorRect = new Rectangle(actor.getX(), actor.getY(),
						actor.getWidth(), actor.getHeight());
			}

			if (Intersector.overlaps(actorRect, mKidActor.getBounds())) {
				// An actor whose base line lies below the kid is in front, so the kid takes its
				// index and is drawn before it. An actor above the kid is behind it, so the kid
				// moves just past it. Equal lines change nothing.
				if (actor.getY() + yZIndexOffset < mKidActor.getY()) {
					if (actor.getZIndex() < mKidActor.getZIndex()) {
						mKidActor.setZIndex(actor.getZIndex());
					}
				} else if (actor.getY() + yZIndexOffset > mKidActor.getY()) {
					if (actor.getZIndex() > mKidActor.getZIndex()) {
						mKidActor.setZIndex(actor.getZIndex() + 1);
					}
				}
			}
		}
	}

	private void updateHitArea() {
		// Fires once per click, only after the kid has walked to the end of its path.
		if (mHitActor != null && mKidActor.reachPathEnd()) {
			eventHit(mHitActor);
			mHitActor = null;
		}
	}

	private void updateDropArea() {
		if (mDropOnActor != null && mKidActor.reachPathEnd()) {
			eventDropReach(mDropActor, mDropOnActor);
			mDropActor = null;
			mDropOnActor = null;
		}
	}

	public PixelsMap getPixelsMap() {
		return mPathsMap;
	}

	public NavigableMap<Float, Float> getMapScales() {
		return mMapScales;
	}

	private Vector2 getHitDestiny(Actor pActor, String pKey) {
		if (pActor.getUserObject() instanceof UserData) {
			UserData userData = (UserData) pActor.getUserObject();
			return userData.getHitDestiny(pKey);
		}

		return null;
	}

	/**
	 * Sets the stage width used to clamp the camera. Useful for stages wider
	 * than the screen.
	 * 
	 * @param pStageWidth
	 */
	public void setStageWidth(float pStageWidth) {
		this.mStageWidth = pStageWidth;
	}

	protected final void eventDropStart(Actor pDropActor) {
		// The dropped actor's X is taken relative to the view's left edge and shifted into world
		// space. With the camera at x 1500 and a 1280 viewport, the left edge is 860, so a drop at
		// x 200 lands at world x 1060.
		float pLeft = this.getCamera().position.x - this.getCamera().viewportWidth / 2f;
		float pX = pDropActor.getX() + pLeft;
		float pY = pDropActor.getY();
		
		mDropActor = pDropActor;
		mDropOnActor = this.hit(pX, pY, true);
		if (mDropOnActor != null) {
			// translate the drop point to hit destination, if it has
			Vector2 hitDestiny = getHitDestiny(mDropOnActor, pDropActor.getName());
			if (hitDestiny != null) {
				pX = hitDestiny.x;
				pY = hitDestiny.y;
				// Without a destination, the kid is not sent anywhere; the drop target stays set
				// and eventDropReach fires once reachPathEnd reports true.
				moveKidTo(pX, pY);
			}
		}
	}
}
