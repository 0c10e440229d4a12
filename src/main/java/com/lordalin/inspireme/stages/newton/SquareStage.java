/*
 * Builds the town-square scene of the Newton chapter on top of GameStage. The constructor lays out
 * a two-part background, then adds props, animated Spine characters and named hit targets, some of
 * which depend on saved progress. Player input arrives through the eventZone, eventHit and
 * eventDropReach overrides. These dispatch by actor name to private handlers that play animations,
 * put items in the backpack and record events with GameProgress. The events "shake_tree",
 * "open_clockdoor" and "pick_oilcan" are read while the scene is built and written by the
 * handlers, so a rebuilt scene shows earlier actions. The fish drop chains timed actions on the
 * cat, branch and fish actors and ends by asking the HUD for the insight animation.
 */
package com.lordalin.inspireme.stages.newton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.model.UserData;
import com.lordalin.inspireme.stages.GameStage;
import com.lordalin.inspireme.stages.HUDStage;
import com.lordalin.inspireme.ui.ParallaxImage;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.ui.newton.NewtonActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;
import com.lordalin.inspireme.util.Callback;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.PixHitImage;
import com.lordalin.inspireme.util.PixmapAtlas;
import com.lordalin.inspireme.util.StageManager;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class SquareStage extends GameStage {

	private NewtonActor mNewtonActor;
	private SpineActor mTreeActor;
	private SpineActor mShadowActor;
	private SpineActor mCatActor;
	private SpineActor mCatSideActor;
	private SpineActor mBranchActor;

	public SquareStage() {
		super("maps/map_newton_square.png", "maps/map_shadow_newton_square.png");
		// Four key/value pairs for GameStage's mMapScales; the keys 50 and 0 share the value .3.
		mMapScales.put(120f, .6f);
		mMapScales.put(68f, .4f);
		mMapScales.put(50f, .3f);
		mMapScales.put(   0f, .3f);
		// createBackground has to run first: scene2d draws children in the order they are added,
		// so the background group sits beneath every element added by createElements.
		createBackground();
		createElements();
	}

	private void createBackground() {
		Group backGroup = new Group();
		backGroup.setTouchable(Touchable.disabled);

		TextureAtlas atlas1 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_square_1.atlas");
		Image imgBack1 = new Image(atlas1.findRegion("newton_bkg_square-1"));
		backGroup.addActor(imgBack1);
		
		TextureAtlas atlas2 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_square_2.atlas");
		Image imgBack2 = new Image(atlas2.findRegion("newton_bkg_square-2"));
		// The second half starts at the right edge of the first; for example, a first image 2048
		// wide puts the second at x=2048, and the stage width becomes the right edge of the second
		// image.
		imgBack2.setPosition(imgBack1.getRight(), 0);
		backGroup.addActor(imgBack2);

		setStageWidth(imgBack2.getRight());
		addActor(backGroup);
	}

	private void createElements() {
		TextureAtlas overAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/square_overs.atlas");
		// The pixel atlas is only needed for the fountain's pixmap and is disposed right after
		// that pixmap is created, so any other createRegionPixmap call has to come before that
		// dispose.
		PixmapAtlas pixAtlas = new PixmapAtlas(overAtlas, Gdx.files.internal("gfx/hidef/square_overs.png"));
		
		TextureAtlas tenisAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/teniskids.atlas");
		SpineActor tenisActor = new SpineActor("spine/tenis-kids.json", "paleteo", .3f, true, tenisAtlas);
		tenisActor.setPosition(2000, 700);
		addActor(tenisActor);
		
		TextureAtlas.AtlasRegion regFence = overAtlas.findRegion("square_fence");
		Image imgFence = new Image(regFence);
		// Overlay images are placed at their atlas region's offsetX/offsetY, so their layout comes
		// from the atlas data rather than from constants in this class.
		imgFence.setPosition(regFence.offsetX, regFence.offsetY);
		imgFence.setTouchable(Touchable.disabled);
		addActor(imgFence);

		TextureAtlas.AtlasRegion regClock = overAtlas.findRegion("square_clock");
		Image imgClock = new Image(regClock);
		imgClock.setPosition(regClock.offsetX, regClock.offsetY);
		imgClock.setTouchable(Touchable.disabled);
		addActor(imgClock);
		
		// The oil can is only created while "pick_oilcan" is unsaved; hitOiler saves that event,
		// so the can does not come back when the scene is built again.
		if(!GameProgress.findEvent("pick_oilcan")) {
			TextureAtlas.AtlasRegion regOiler = overAtlas.findRegion("square_oilcan");
			UserData oilerData = new UserData();
			// The walk target lies 100 to the right of and 25 below the image offset; for example,
			// an offset of (400, 300) gives (500, 275).
			oilerData.addHitDestiny("hit", new Vector2(regOiler.offsetX + 100, regOiler.offsetY - 25));
			Image imgOiler = new Image(regOiler);
			imgOiler.setName("oiler");
			imgOiler.setPosition(regOiler.offsetX, regOiler.offsetY);
			imgOiler.setUserObject(oilerData);
			addActor(imgOiler);
		}

		TextureAtlas.AtlasRegion regDoorClose = overAtlas.findRegion("square_clock_doorclose");
		UserData doorCloseData = new UserData();
		doorCloseData.addHitDestiny("hit", new Vector2(regDoorClose.offsetX + 100, regDoorClose.offsetY - 25));
		Image imgDoorClose = new Image(regDoorClose);
		imgDoorClose.setName("doorclose");
		imgDoorClose.setPosition(regDoorClose.offsetX, regDoorClose.offsetY);
		imgDoorClose.setUserObject(doorCloseData);	
		addActor(imgDoorClose);
		
		TextureAtlas.AtlasRegion regDoorOpen = overAtlas.findRegion("square_clock_dooropen");
		Image imgDoorOpen = new Image(regDoorOpen);
		imgDoorOpen.setName("dooropen");
		imgDoorOpen.setPosition(regDoorOpen.offsetX, regDoorOpen.offsetY);
		imgDoorOpen.setTouchable(Touchable.disabled);
		addActor(imgDoorOpen);
		
		// Only one of the two clock door images is shown, depending on saved progress
		if(GameProgress.findEvent("open_clockdoor")) {
			imgDoorClose.setVisible(false);
		} else {
			imgDoorOpen.setVisible(false);
		}

		TextureAtlas branchAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/branch.atlas");
		mBranchActor = new SpineActor("spine/branch.json", "static", 1, true, branchAtlas);
		mBranchActor.setPosition(780,1025);
		addActor(mBranchActor);

		TextureAtlas catAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/cat.atlas");
		mCatActor = new SpineActor("spine/cat.json", "static", .15f, true, catAtlas);
		mCatActor.setPosition(470, 1050);
		addActor(mCatActor);
		
		mCatSideActor = new SpineActor("spine/cat2.json", "static", .15f, true, catAtlas);
		mCatSideActor.setPosition(650, 1110);
		addActor(mCatSideActor);
		
		TextureAtlas.AtlasRegion regOverCat = overAtlas.findRegion("square_overcat");
		Image imgOverCat = new Image(regOverCat);
		imgOverCat.setPosition(regOverCat.offsetX, regOverCat.offsetY);
		addActor(imgOverCat);

		TextureAtlas.AtlasRegion regFountain = overAtlas.findRegion("square_fountain");
		// The fountain is the only PixHitImage here, built from a pixmap of its own region before
		// pixAtlas is disposed on the next line.
		PixHitImage imgFountain = new PixHitImage(regFountain, pixAtlas.createRegionPixmap("square_fountain"));
		pixAtlas.dispose();
		imgFountain.setName("fountain");
		imgFountain.setPosition(regFountain.offsetX, regFountain.offsetY);
		addActor(imgFountain);
		UserData fountainData = new UserData();
		fountainData.addHitDestiny("hit", new Vector2(regFountain.offsetX - 50, regFountain.offsetY + 100));
		// The fountain and its edge both get a yZIndexOffset of 50; useFishingRodInFountain later
		// casts the fountain's user object back to this UserData.
		fountainData.yZIndexOffset = 50;
		imgFountain.setUserObject(fountainData);

		UserData fountainEdgeData = new UserData();
		fountainEdgeData.yZIndexOffset = 50;
		TextureAtlas.AtlasRegion regFountainEdge = overAtlas.findRegion("square_fountain_edge");
		Image imgFountainEdge = new Image(regFountainEdge);
		imgFountainEdge.setPosition(regFountainEdge.offsetX, regFountainEdge.offsetY);
		imgFountainEdge.setTouchable(Touchable.disabled);
		imgFountainEdge.setUserObject(fountainEdgeData);
		addActor(imgFountainEdge);
		
		TextureAtlas.AtlasRegion regBench = overAtlas.findRegion("square_bench");
		Image imgBench = new Image(regBench);
		imgBench.setPosition(regBench.offsetX, regBench.offsetY);
		imgBench.setTouchable(Touchable.disabled);
		addActor(imgBench);
		
		TextureAtlas treeAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/tree.atlas");
		TextureAtlas treeShadowAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/tree-shadow.atlas");
		// The tree and its shadow both start on "static-before"; the else branch after the Newton
		// setup switches both to "static-after" when the tree was already shaken.
		mShadowActor = new SpineActor("spine/tree-shadow.json", "static-before", 1f, true, treeShadowAtlas);
		mShadowActor.setPosition(2489, 227);
		addActor(mShadowActor);
		
		UserData treeData = new UserData();
		treeData.addHitDestiny("hit", new Vector2(2835, 145));
		Pixmap pixmapTree = AssetsHandler.getPixmap("pixmaps/pixmap_tree.png");
		mTreeActor = new SpineActor("spine/tree.json", "static-before", .4f, true, treeAtlas);
		mTreeActor.setName("tree");
		mTreeActor.setPixmap(pixmapTree, new Vector2(266, 13));
		mTreeActor.setPosition(2750, 135);
		mTreeActor.setSize(600, 650);
		mTreeActor.setUserObject(treeData);
		addActor(mTreeActor);
		
		mNewtonActor = new NewtonActor();
		// Before the tree is shaken, Newton walks and thinks. When his sweat callback fires, the
		// kid moves to (1200, 50) after 15 seconds, and after another 10 seconds mTouchable is set
		// back to true.
		if(!GameProgress.findEvent("shake_tree")) {
			mNewtonActor.walkAndThink();
			mNewtonActor.setSweatCallback(new Callback<Void>() {
				
				@Override
				public void onCallback(Void pCallbackValue) {
					mKidActor.addAction(Actions.sequence(
							Actions.delay(15),
							Actions.run(new Runnable() {
								
								@Override
								public void run() {
									moveKidTo(1200, 50);
								}
							}),
							Actions.delay(10),
							Actions.run(new Runnable() {
								
								@Override
								public void run() {
									mTouchable = true;
								}
							})));
				}
			});
		} else {
			// Once "shake_tree" is saved, Newton starts under the tree and the tree and shadow
			// show their after-state, so a rebuilt scene matches the saved event.
			mNewtonActor.stayUnderTheAppletree();
			mTreeActor.setAnimation("static-after", true);
			mShadowActor.setAnimation("static-after", true);
		}
		addActor(mNewtonActor);
		
		// Invisible drop area for the fish
		UserData fishZoneData = new UserData();
		fishZoneData.addHitDestiny("fish", new Vector2(1280, 500));
		TextureAtlas.AtlasRegion regFishZone = overAtlas.findRegion("square_fishzone");
		Image imgFishZone = new Image(regFishZone);
		imgFishZone.setName("fishZone");
		imgFishZone.setPosition(regFishZone.offsetX, regFishZone.offsetY);
		// Alpha 0 makes the zone invisible, but it is still added as a named actor that
		// eventDropReach matches as "fishZone".
		imgFishZone.setColor(1f, 1f, 1f, 0f);
		imgFishZone.setUserObject(fishZoneData);
		addActor(imgFishZone);
		
		// The kid is created after most scene actors but before the foreground bushes, so the
		// bushes are added above it.
		createKid(900,300);

		TextureAtlas.AtlasRegion regOverBushes = overAtlas.findRegion("square_overbushes");
		ParallaxImage imgOverBushes = new ParallaxImage(regOverBushes, 2, 1);
		imgOverBushes.setPosition(imgOverBushes.getWidth() - 120, -20);
		imgOverBushes.setTouchable(Touchable.disabled);
		addActor(imgOverBushes);
	}

	@Override
	public void onShow(String prevStageKey) {
		// The kid's placement depends on the stage it came from: from the dock it goes to (200,
		// 150), and from the town it goes to (2950, 550). These match the RED and GREEN exits in
		// eventZone.
		if("newton.dock".equals(prevStageKey)) {
			mKidActor.lookToSide(200, 150, true);
		} else if("newton.town".equals(prevStageKey)) {
			mKidActor.lookToSide(2950, 550, false);
		}
		super.onShow(prevStageKey);
	}
	
	@Override
	protected void eventZone(ColorZone pColorZone) {
		if(pColorZone == ColorZone.RED) {
			StageManager.getInstance().changeToStage("newton.dock");
		} else if(pColorZone == ColorZone.GREEN) {
			StageManager.getInstance().changeToStage("newton.town");
		}
	}
	
	@Override
	protected void eventHit(Actor pHitActor) {
		// Hits on actors with other names, or with no name, fall through and do nothing.
		if("tree".equals(pHitActor.getName())) {
			hitTree();
		} else if("doorclose".equals(pHitActor.getName())) {
			hitClockDoor(pHitActor);
		} else if("oiler".equals(pHitActor.getName())) {
			hitOiler(pHitActor);
		}
	}
	
	@Override
	protected void eventDropReach(Actor pDropActor, Actor pDropOnActor) {
		// Only the rod on the fountain and the fish on the fish zone are accepted; every other
		// pairing makes the kid deny.
		if("fountain".equals(pDropOnActor.getName()) && "rod".equals(pDropActor.getName())) {
			useFishingRodInFountain();
		} else if("fishZone".equals(pDropOnActor.getName()) && "fish".equals(pDropActor.getName())) {
			useFishOnAppleTree();
		} else {
			mKidActor.deny();
		}
	}
	
	private void hitTree() {
		// Once the tree is shaken, later hits are denied. While Newton sits on the bench, the kid
		// only pokes the tree and Newton scolds half a second later. Otherwise input is turned
		// off, the tree is shaken and the event is saved.
		if(GameProgress.findEvent("shake_tree")) {
			mKidActor.deny();
			return;
		}
		if(mNewtonActor.isSitOnBench()) {
			mKidActor.pokeTree(mTreeActor);
			mNewtonActor.addAction(Actions.sequence(
					Actions.delay(.5f, Actions.run(new Runnable() {
						@Override
						public void run() {
							mNewtonActor.scoldKid();
						}
					}))));
		} else {
			mTouchable = false;
			mKidActor.shakeTree(mTreeActor, mShadowActor);
			GameProgress.saveEvent("shake_tree");
		}
	}

	private void hitClockDoor(Actor pDoorCloseActor) {
		// Swaps the door images the same way createElements chooses them, and saving
		// "open_clockdoor" keeps the door open when the scene is built again.
		pDoorCloseActor.setVisible(false);
		Image imgDoorOpen = getRoot().findActor("dooropen");
		imgDoorOpen.setVisible(true);
		GameProgress.saveEvent("open_clockdoor");
		AudioPlayer.getInstance().playSound("sfx/clock_door.mp3");
	}
	
	private void hitOiler(Actor pOilerActor) {
		// Input stays off until the pick-up animation's callback turns it back on, while the
		// backpack item and the saved event are written at once, before the animation ends.
		mTouchable = false;
		Backpack.getInstance().add("oiler");
		mKidActor.pickingUpDown(pOilerActor, false, new Callback<Void>() {
			
			@Override
			public void onCallback(Void pCallbackValue) {
				mTouchable = true;
			}
		});
		GameProgress.saveEvent("pick_oilcan");
	}
	
	private void useFishingRodInFountain() {
		Image imgFountain = getRoot().findActor("fountain");
		UserData fountainData = (UserData) imgFountain.getUserObject();
		// With updateZIndex off and the kid given the fountain's z-index, the kid is set to the
		// fountain's depth before fishing starts.
		fountainData.updateZIndex = false;
		mKidActor.setZIndex(imgFountain.getZIndex());
		mKidActor.useFishingRod(fountainData);
	}
	
	private void useFishOnAppleTree() {
		// The fish only works after the tree was shaken; before that the drop is ignored silently,
		// without the deny used for other invalid drops.
		if(!GameProgress.findEvent("shake_tree")) return;
		mNewtonActor.setZIndex(1);
		mKidActor.useFishOnAppleTree();
		addFishOnTree();
		// Timeline counted from the drop: the cat plays "fish" at 1 s and the side cat plays
		// "catch" at 3.5 s. The branch plays "move-fish" at 2.25 s and "fall" at 5.25 s. The fish
		// from addFishOnTree appears at 2.4 s and slides 150 to the left over 0.32 s starting at
		// 5.2 s.
		mCatActor.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						mCatActor.setAnimation("fish", false);
					}
				}),
				Actions.delay(2.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						mCatSideActor.setAnimation("catch", false);
					}
				})));
		mBranchActor.addAction(Actions.sequence(
				Actions.delay(2.25f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						mBranchActor.setAnimation("move-fish", false);
					}
				}),
				Actions.delay(3),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// The "hit-newton" Spine event inside the fall animation triggers Newton's
						// head hit, and completion of the fall starts the HUD insight animation.
						mBranchActor.setAnimation("fall", false, new AnimationState.AnimationStateListener() {
							@Override
							public void start(int trackIndex) {
							}
							@Override
							public void event (int trackIndex, Event event) {
								if("hit-newton".equals(event.getData().getName())) {
									mNewtonActor.appleHitHead();
								}
							}
							@Override
							public void end(int trackIndex) {
							}
							@Override
							public void complete(int trackIndex, int loopCount) {
								showInsightAnimation();
							}
						});
					}
				})));
	}
	
	private void addFishOnTree() {
		TextureAtlas kidAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/kid.atlas");
		Image imgFish = new Image(kidAtlas.findRegion("fish-gameplay"));
		imgFish.setPosition(667, 1057);
		imgFish.setRotation(12);
		// Rotation and scale are applied around the origin when drawn, so setting the centre
		// origin after setRotation still pivots the 12° tilt and the 0.64 scale around the fish's
		// middle.
		imgFish.setOrigin(imgFish.getWidth()/2f, imgFish.getHeight()/2f);
		imgFish.setScale(0.64f);
		imgFish.setColor(Color.LIGHT_GRAY);
		imgFish.setVisible(false);
		imgFish.addAction(Actions.sequence(
				Actions.delay(2.4f),
				Actions.visible(true),
				Actions.delay(2.8f),
				Actions.moveBy(-150, 0, .32f)));
		addActor(imgFish);
		// Called after addActor, this places the fish at index 10 among the stage's children
		// rather than on top of everything.
		imgFish.setZIndex(10);
	}
	
	private void showInsightAnimation() {
		HUDStage.getInstance().showInsightAnimation();
	}
}
