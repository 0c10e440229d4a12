/*
 * Builds the dock scene from a stitched two-part background and layered props, and scripts its
 * puzzles with a sleeping fisherman, a locked door, pickable items and a fishing spot. The
 * constructor creates every actor once, and GameProgress events decide which props exist, so each
 * handler saves an event that a later rebuild reads back. GameStage routes zone, tap and drop
 * events to the overrides here, which pick a handler by the actor names set at creation. The
 * handlers share the inherited mTouchable flag: most clear it when a scripted sequence starts and
 * set it again from a callback or a timed action.
 */
package com.lordalin.inspireme.stages.newton;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.model.UserData;
import com.lordalin.inspireme.pathfinding.Path;
import com.lordalin.inspireme.stages.GameStage;
import com.lordalin.inspireme.stages.HUDStage;
import com.lordalin.inspireme.ui.BalloonManager;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;
import com.lordalin.inspireme.util.Callback;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.StageManager;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class DockStage extends GameStage {

	/**
	 * Always created in createElements; botherFisherman and both gift handlers swap its animation.
	 */
	private SpineActor mFisherActor;
	/**
	 * Only assigned while use_key is unsaved, which is also the only time an actor named "door"
	 * exists to receive the key drop that reaches useKeyOnDoor.
	 */
	private SpineActor mDoorActor;
	/**
	 * Overwritten by each addFish call, so useRodOnRiver hands the kid the fish it has just
	 * created.
	 */
	private SpineActor mFishActor;
	
	/**
	 * Only created by startInitAnimation, on the first visit.
	 */
	private SpineActor mKidNudeActor;

	public DockStage() {
		super("maps/map_newton_dock.png", "maps/map_shadow_newton_dock.png");
		// Keys run from 120 down to 0 with scales from 0.6 down to 0.09; for example, key 82.0
		// pairs with 0.48, and both 44.1 and 0.0 pair with 0.09.
		mMapScales.put(120.0f, 0.6f);
		mMapScales.put(99.1f, 0.58f);
		mMapScales.put(93.5f, 0.55f);
		mMapScales.put(82.0f, 0.48f);
		mMapScales.put(71.1f, 0.39f);
		mMapScales.put(59.0f, 0.27f);
		mMapScales.put(44.1f, 0.09f);
		mMapScales.put(0.0f, 0.09f);
		// The background is added first, so it sits lowest in the root's draw order, and every
		// element added afterwards draws over it.
		createBackground();
		createElements();
	}
	
	private void createBackground() {
		Group backGroup = new Group();
		// A group with touch disabled is skipped by scene2d hit detection, so taps on the backdrop
		// never land on it.
		backGroup.setTouchable(Touchable.disabled);
		TextureAtlas atlas1 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_dock_1.atlas");
		Image imgBack1 = new Image(atlas1.findRegion("newton_bkg_dock-1"));
		backGroup.addActor(imgBack1);		
		TextureAtlas atlas2 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_dock_2.atlas");
		Image imgBack2 = new Image(atlas2.findRegion("newton_bkg_dock-2"));
		// The second half starts at the first half's right edge, so the stage width set below is
		// the sum of both image widths.
		imgBack2.setPosition(imgBack1.getRight(), 0.0f);
		backGroup.addActor(imgBack2);
		setStageWidth(imgBack2.getRight());
		addActor(backGroup);		
	}
	
	private void createElements() {
		TextureAtlas overAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/dock_overs.atlas");
		TextureAtlas fisherAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/fisher.atlas");
		// Door (only until the key is used)
		if (!GameProgress.findEvent("use_key")) {
			UserData doorData = new UserData();
			doorData.updateZIndex = false;
			// The same point, (2292,389), is registered for a plain tap and for a dropped key, so
			// both lead to the same spot by the door.
			doorData.addHitDestiny("hit", new Vector2(2292,389));
			doorData.addHitDestiny("key", new Vector2(2292,389));
			mDoorActor = new SpineActor("spine/door-store.json", "door-static", 0.95f, true, overAtlas);
			mDoorActor.setName("door");
			mDoorActor.setBounds(2160, 399, 150, 310);
			mDoorActor.setUserObject(doorData);
			addActor(mDoorActor);
			// Over door
			TextureAtlas.AtlasRegion regOverDoor = overAtlas.findRegion("dock_overdoor");
			UserData overDoorData = new UserData();
			overDoorData.updateZIndex = false;
			Image imgOverDoor = new Image(regOverDoor);
			// The atlas region's packing offsets double as stage coordinates, so this art's scene
			// position comes from the atlas data rather than from code.
			imgOverDoor.setPosition(regOverDoor.offsetX, regOverDoor.offsetY);
			imgOverDoor.setTouchable(Touchable.disabled);
			imgOverDoor.setUserObject(overDoorData);
			addActor(imgOverDoor);
		}	
		// Bottle
		if (!GameProgress.findEvent("pick_bottle")) {
			TextureAtlas.AtlasRegion regBottle = overAtlas.findRegion("dock_bottle");
			UserData bottleData = new UserData();
			// The destination is 100 units right of the bottle's own position.
			bottleData.addHitDestiny("hit", new Vector2(regBottle.offsetX+100, regBottle.offsetY));
			Image imgBottle = new Image(regBottle);
			imgBottle.setName("bottle");
			imgBottle.setPosition(regBottle.offsetX, regBottle.offsetY);
			imgBottle.setUserObject(bottleData);
			addActor(imgBottle);
		}
		// Wooden bucket
		if (!GameProgress.findEvent("pick_bucket")) {
			TextureAtlas.AtlasRegion regBucket = overAtlas.findRegion("dock_wooden_bucket");
			UserData bucketData = new UserData();
			bucketData.addHitDestiny("hit", new Vector2(regBucket.offsetX-50, regBucket.offsetY-10));
			Image imgBucket = new Image(regBucket);
			imgBucket.setName("wooden_bucket");
			imgBucket.setPosition(regBucket.offsetX, regBucket.offsetY);
			imgBucket.setUserObject(bucketData);
			addActor(imgBucket);
		}
		// Fish bucket
		TextureAtlas.AtlasRegion regBucket = overAtlas.findRegion("dock_bucket");
		UserData bucketData = new UserData();
		bucketData.addHitDestiny("hit", new Vector2(regBucket.offsetX+250, regBucket.offsetY+50));
		bucketData.updateZIndex = false;
		Image imgBucket = new Image(regBucket);
		imgBucket.setName("fish_bucket");
		imgBucket.setPosition(regBucket.offsetX, regBucket.offsetY);
		imgBucket.setUserObject(bucketData);
		addActor(imgBucket);
		// Fisherman
		UserData fisherData = new UserData();
		// One point, (970,220), is registered for a tap and for both gift items.
		fisherData.addHitDestiny(new Vector2(970, 220), "hit", 
				"chicken", "pie");
		mFisherActor = new SpineActor("spine/fisher.json", "sleeping", 0.4f, true, fisherAtlas);
		mFisherActor.setName("fisher");
		mFisherActor.setBounds(630, 195, 280, 280);
		mFisherActor.setUserObject(fisherData);
		addActor(mFisherActor);
		// Fishing rod (once both gifts are given, until it is picked)
		if (GameProgress.findEvent("give_chickenleg") && GameProgress.findEvent("give_pie")
				&& !GameProgress.findEvent("pick_fishing_rod")) {
			addFisherRod();
		}
		// Fish in river (only while fishing and the fish is not picked yet)
		if (GameProgress.findEvent("fishing") && !GameProgress.findEvent("pick_pish")) {
			addFish(true);
		}
		// Pillars
		TextureAtlas.AtlasRegion regPillars = overAtlas.findRegion("dock_pillars");
		Image imgPillars = new Image(regPillars);
		imgPillars.setPosition(regPillars.offsetX, regPillars.offsetY);
		imgPillars.setTouchable(Touchable.disabled);
		addActor(imgPillars);
		// Rod zone (fishing action)
		UserData rodZoneData = new UserData();
		rodZoneData.addHitDestiny("rod-bread", new Vector2(1250, 150));
		TextureAtlas.AtlasRegion regRodZone = overAtlas.findRegion("dock_rodzone");
		Image imgRodZone = new Image(regRodZone);
		imgRodZone.setName("rodZone");
		imgRodZone.setPosition(regRodZone.offsetX, regRodZone.offsetY);
		// Alpha 0 hides the zone, but it stays touchable, so it still works as the drop target for
		// "rod-bread".
		imgRodZone.setColor(1, 1, 1, 0);
		imgRodZone.setUserObject(rodZoneData);
		addActor(imgRodZone);
		// Kid
		createKid(2500, 200);
		// Runs only on the first visit; startInitAnimation saves show_init at once, so leaving
		// partway through does not replay it.
		if (!GameProgress.findEvent("show_init")) {
			startInitAnimation();
		}
		// Roof
		TextureAtlas.AtlasRegion regOverRoof = overAtlas.findRegion("dock_overroof");
		Image imgOverRoof = new Image(regOverRoof);
		imgOverRoof.setPosition(regOverRoof.offsetX, regOverRoof.offsetY);
		imgOverRoof.setTouchable(Touchable.disabled);
		addActor(imgOverRoof);
	}
	
	@Override
	public void onShow(String prevStageKey) {
		// Places the kid according to the stage it came from before the base class runs; any other
		// key leaves the kid where it is.
		if ("newton.square".equals(prevStageKey)) {
			mKidActor.lookToFront(2700, 525);
		} else if ("newton.store".equals(prevStageKey)) {
			mKidActor.lookToSide(2200, 360, true);
		} 
		super.onShow(prevStageKey);
	}

	@Override
	protected void eventZone(ColorZone pColorZone) {
		// RED always leads back to the square; GREEN only leads to the store after use_key is
		// saved; any other zone does nothing.
		if (pColorZone == ColorZone.RED) {
			StageManager.getInstance().changeToStage("newton.square");
		} else if (pColorZone == ColorZone.GREEN && GameProgress.findEvent("use_key")) {
			StageManager.getInstance().changeToStage("newton.store");
		}		
	}

	@Override
	protected void eventHit(Actor pHitActor) {
		// Dispatch depends on the names given by setName above; renaming an actor there without
		// changing it here makes taps on it do nothing.
		if ("bottle".equals(pHitActor.getName())) {
			hitBottle(pHitActor);
		} else if ("door".equals(pHitActor.getName())) {
			hitDoor(pHitActor);
		} else if ("fish_bucket".equals(pHitActor.getName()) ||
				"fisher".equals(pHitActor.getName())) {
			botherFisherman(pHitActor);
		} else if ("wooden_bucket".equals(pHitActor.getName())) {
			hitWoodenBucket(pHitActor);
		} else if ("fisher_rod".equals(pHitActor.getName())) {
			hitFisherRod(pHitActor);
		} else if ("fish".equals(pHitActor.getName())) {
			hitFish(pHitActor);
		}
	}

	@Override
	protected void eventDropReach(Actor pDropActor, Actor pDropOnActor) {
		// Only these four item–target pairs react; any other drop is ignored here.
		if ("fisher".equals(pDropOnActor.getName()) &&
				"pie".equals(pDropActor.getName())) {
			givePie();
		} else if ("fisher".equals(pDropOnActor.getName()) &&
				"chicken".equals(pDropActor.getName())) {
			giveChicken();
		} else if ("door".equals(pDropOnActor.getName()) &&
				"key".equals(pDropActor.getName())) {
			useKeyOnDoor();
		} else if ("rodZone".equals(pDropOnActor.getName()) &&
				"rod-bread".equals(pDropActor.getName())) {
			useRodOnRiver();
		}
	}

	/**
	 * Touch stays blocked until the kid's pickup callback fires.
	 */
	private void hitBottle(Actor pBottle) {
		mTouchable = false;
		TextureAtlas overAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/dock_overs.atlas");
		TextureAtlas.AtlasRegion regBottleNoShadow = overAtlas.findRegion("dock_bottle_noshadow");
		// A shadowless copy of the bottle starts hidden at the same spot and is handed to the
		// kid's pickup alongside the real bottle.
		Image imgBottleNoShadow = new Image(regBottleNoShadow);
		imgBottleNoShadow.setPosition(regBottleNoShadow.offsetX, regBottleNoShadow.offsetY);
		imgBottleNoShadow.setVisible(false);
		addActor(imgBottleNoShadow);
		mKidActor.pickingBottle(pBottle, imgBottleNoShadow, new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				mTouchable = true;
			}
		});
		// The backpack and progress are updated right away, before the pickup animation finishes.
		Backpack.getInstance().add("bottle");
		GameProgress.saveEvent("pick_bottle");
	}
	
	private void hitDoor(Actor pDoor) {
		// Touch is restored after a fixed 2.5 seconds instead of by a callback.
		mTouchable = false;
		mKidActor.tryOpenDoor(pDoor);
		mKidActor.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
			@Override
			public void run() {
				mTouchable = true;
			}
		})));
		BalloonManager balloonManager = BalloonManager.getInstance();
		// A "key" balloon appears 80 units left of the kid and 290 units above it.
		SpineActor balloonActor = balloonManager.getBalloon(0.5f, "key", 1);
		balloonActor.setPosition(mKidActor.getX()-80, mKidActor.getY()+290);
		addActor(balloonActor);		
	}
	
	private void botherFisherman(Actor pFishBucket) {
		// Plays "yelling" once, plays the fisher sound when the spine event "sound-fisher" fires,
		// and goes back to looping "sleeping" when it completes.
		mFisherActor.setAnimation("yelling", false, new AnimationState.AnimationStateListener() {
			@Override public void start(int trackIndex) { }
			@Override public void event(int trackIndex, Event event) {
				if ("sound-fisher".equals(event.getData().getName())) {
					AudioPlayer.getInstance().playSound("sfx/fisher.mp3");
				}
			}
			@Override public void end(int trackIndex) { }
			@Override public void complete(int trackIndex, int loopCount) {
				mFisherActor.setAnimation("sleeping", true);
			}
		});
	}
	
	private void hitWoodenBucket(Actor pWoodenBucket) {
		mTouchable = false;
		mKidActor.pickingUpDown(pWoodenBucket, true, new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				mTouchable = true;
			}
		});
		// The bucket is stored in the backpack as "bucket", not under its actor name.
		Backpack.getInstance().add("bucket");
		GameProgress.saveEvent("pick_bucket");
	}
	
	private void hitFisherRod(Actor pFisherRod) {
		mTouchable = false;
		final SpineActor fishingRodActor = (SpineActor)pFisherRod;
		// The rod's own "hide" animation starts half a second after the pickup begins.
		fishingRodActor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
			@Override
			public void run() {
				fishingRodActor.setAnimation("hide", false);
			}
		})));
		mKidActor.pickingUpDown(pFisherRod, false, new Vector2(100,50), new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				mTouchable = true;
			}
		});
		// Stored as "rod"; the river drop handled below expects an item named "rod-bread".
		Backpack.getInstance().add("rod");
		GameProgress.saveEvent("pick_fishing_rod");
	}
	
	private void hitFish(Actor pFish) {
		mTouchable = false;
		mKidActor.pickingUpDown(pFish, true, new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				mTouchable = true;
			}
		});
		Backpack.getInstance().add("fish");
		// Saves "pick_pish", the same string createElements checks before re-adding the fish.
		GameProgress.saveEvent("pick_pish");
	}

	private void useKeyOnDoor() {
		mDoorActor.setAnimation("door-open", false);
		// The door stops taking touches so it cannot be hit or opened again.
		mDoorActor.setTouchable(Touchable.disabled);
		Backpack.getInstance().remove("key");
		GameProgress.saveEvent("use_key");
		AudioPlayer.getInstance().playSound("sfx/door_open.mp3");
		// The finished modal is shown, and GameProgress.clear runs last, after use_key has been
		// saved.
		HUDStage.getInstance().showFinishedModal();
		GameProgress.clear();
	}
	
	private void useRodOnRiver() {
		Backpack.getInstance().remove("rod-bread");
		// Saving "fishing" makes later visits create the fish already visible until "pick_pish" is
		// saved.
		GameProgress.saveEvent("fishing");
		// The fish is created hidden, and the new mFishActor is passed straight to the kid's rod
		// animation.
		addFish(false);
		mKidActor.useRodOnDock(mFishActor);
	}	

	private void giveChicken() {
		// If the pie has not been given yet, the fisherman plays "chicken" and goes back to sleep;
		// if it has, this is the second gift, so he plays "chicken-final-1", the rod appears, and
		// "chicken-final-2" loops.
		final String fisherAnim = !GameProgress.findEvent("give_pie") ?
				"chicken" : "chicken-final-1";
		Backpack.getInstance().remove("chicken");
		GameProgress.saveEvent("give_chickenleg");
		TextureAtlas fisherAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/fisher.atlas");
		final Image imgChickenLeg = new Image(fisherAtlas.findRegion("fisher-chicken"));
		// Centring the origin makes the 0.75 scale and the 40 degree tilt apply around the middle
		// of the leg.
		imgChickenLeg.setOrigin(imgChickenLeg.getWidth()/2, imgChickenLeg.getHeight()/2);
		imgChickenLeg.setScale(0.75f);
		imgChickenLeg.setRotation(40);
		// It starts hidden; the kid's give call receives it with a (-40,15) offset.
		imgChickenLeg.setVisible(false);
		addActor(imgChickenLeg);
		mKidActor.give(imgChickenLeg, false, new Vector2(-40,15), new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				mFisherActor.setAnimation(fisherAnim, false, new AnimationState.AnimationStateListener() {
					@Override public void start(int trackIndex) { }
					@Override public void event(int trackIndex, Event event) {
						// On the animation's "pick-up" event, the leg is removed and the kid is
						// released with setPause(false).
						if ("pick-up".equals(event.getData().getName())) {
							imgChickenLeg.remove();
							mKidActor.setPause(false);
						}
					}
					@Override public void end(int trackIndex) { }
					@Override public void complete(int trackIndex, int loopCount) {
						// fisherAnim was fixed when the handler started, so the branch matches the
						// animation that was actually played.
						if ("chicken-final-1".equals(fisherAnim)) {
							addFisherRod();
							mFisherActor.setAnimation("chicken-final-2", true);
						} else {
							mFisherActor.setAnimation("sleeping", true);
						}
					}
				});
			}
		});
	}
	
	private void givePie() {
		// Mirrors giveChicken: "pie" for the first gift, or "pie-final-1" followed by the rod and
		// a looping "pie-final-2" when the chicken was given first.
		final String fisherAnim = !GameProgress.findEvent("give_chickenleg") ?
				"pie" : "pie-final-1";
		Backpack.getInstance().remove("pie");
		GameProgress.saveEvent("give_pie");
		TextureAtlas fisherAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/fisher.atlas");
		final Image imgPie = new Image(fisherAtlas.findRegion("pie"));
		imgPie.setOrigin(imgPie.getWidth()/2, imgPie.getHeight()/2);
		imgPie.setScale(0.75f);
		imgPie.setRotation(40);
		imgPie.setVisible(false);
		addActor(imgPie);
		// Same hand-off as the chicken leg, but with a (-50,10) offset.
		mKidActor.give(imgPie, false, new Vector2(-50,10), new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				mFisherActor.setAnimation(fisherAnim, false, new AnimationState.AnimationStateListener() {
					@Override public void start(int trackIndex) {}
					@Override public void event(int trackIndex, Event event) {
						if ("pick-up".equals(event.getData().getName())) {
							imgPie.remove();
							mKidActor.setPause(false);
						}
					}
					@Override public void end(int trackIndex) {}
					@Override public void complete(int trackIndex, int loopCount) {
						if ("pie-final-1".equals(fisherAnim)) {
							addFisherRod();
							mFisherActor.setAnimation("pie-final-2", true);
						} else {
							mFisherActor.setAnimation("sleeping", true);
						}
					}
				});				
			}
		});
	}
	
	/**
	 * Called when the second gift's animation completes, and on entry after both gifts until the
	 * rod is picked.
	 */
	private void addFisherRod() {
		UserData fisherRodData = new UserData();
		fisherRodData.addHitDestiny("hit", new Vector2(1000, 150));
		TextureAtlas fisherAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/fisher.atlas");
		SpineActor fisherRodActor = new SpineActor("spine/fishing-rod.json", "static", 0.4f, 
				false, fisherAtlas);
		// eventHit dispatches on this name to hitFisherRod.
		fisherRodActor.setName("fisher_rod");
		fisherRodActor.setBounds(745, 157, 400, 50);
		fisherRodActor.setUserObject(fisherRodData);
		addActor(fisherRodActor);	
	}
	
	private void addFish(boolean pVisible) {
		UserData fishData = new UserData();
		fishData.addHitDestiny("hit", new Vector2(1735, 170));
		TextureAtlas fishAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/fish.atlas");
		// Each call builds a new fish and replaces the field; it is visible when restored on entry
		// and hidden when created by useRodOnRiver.
		mFishActor = new SpineActor("spine/fish.json", "flurpflurp", 0.25f, true, fishAtlas);
		mFishActor.setName("fish");
		mFishActor.setUserObject(fishData);
		mFishActor.setBounds(1840, 205, 100, 40);
		mFishActor.setVisible(pVisible);
		addActor(mFishActor);				
	}
	
	private void startInitAnimation() {
		// Touch is blocked for the whole intro and restored only by the last action in the
		// sequence below.
		mTouchable = false;
		GameProgress.saveEvent("show_init");
		HUDStage.getInstance().showInitAnimation();
		mKidActor.setPosition(900, 200);
		mKidActor.setVisible(false);
		// Move to right
		mKidActor.addAction(Actions.moveTo(3000, 200, 10));
		// Add modern kid
		TextureAtlas kidNudeAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/kid-nude.atlas");
		mKidNudeActor = new SpineActor("spine/kid-nude.json", "duck-static2", 0.3f, true, kidNudeAtlas);
		mKidNudeActor.setVisible(false);
		mKidNudeActor.setFlipX(true);
		mKidNudeActor.setPosition(2500, 180);
		// Timeline from the start: at 10 s the spawn appears with a sound, at 14 s it rises, from
		// 18.8 s it runs 1000 units right for 2 s, at 21.3 s the dressed kid is added, and at 24.3
		// s touch returns.
		mKidNudeActor.addAction(Actions.sequence(
				// After 10 seconds
				Actions.delay(10), Actions.run(new Runnable() {
					@Override
					public void run() {
						mKidNudeActor.setAnimation("spawn", false);
						mKidNudeActor.setVisible(true);
						AudioPlayer.getInstance().playSound("sfx/time_travel.mp3");
					}
				}),
				Actions.delay(4),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						mKidNudeActor.setAnimation("rise", false);
					}
				}),
				Actions.delay(4.8f),
				// Run away
				Actions.parallel(Actions.moveBy(1000, 0, 2),
					Actions.run(new Runnable() {
					@Override
						public void run() {
							mKidNudeActor.setAnimation("running", true);
						}
					})
				),
				Actions.delay(0.5f, Actions.run(new Runnable() {
					@Override
					public void run() {
						addKidDressed();
					}
				})),
				Actions.delay(3, Actions.run(new Runnable() {
					@Override
					public void run() {
						mTouchable = true;
					}
				}))
		));	
		addActor(mKidNudeActor);
	}
		
	private void addKidDressed() {
		// The earlier moveTo ended at 10 s, long before this runs at 21.3 s, so this placement at
		// x 3500 is not overridden.
		mKidActor.setPosition(3500, 200);
		mKidActor.setVisible(true);
		// Walk in from the right edge
		Path p = new Path();
		// Builds 91 steps, x from 350 down to 260 at a fixed 100, for the kid to walk in leftward.
		// They are path-map tiles, a tenth of stage units.
		for (int i=350; i>=260; i--) {
			p.appendStep(i, 100);
		}
		// The kid walks the path built above, entering from the right.
		mKidActor.followPath(p);	
	}
	
}
