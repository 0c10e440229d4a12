/*
 * Builds the Newton chapter's store scene on GameStage: a two-part background, then paint, bread,
 * an optional chicken leg, the kid and a barrel in front. Hits on the bread and leg give backpack
 * items through pick-up animations that keep input off until their callback runs. A bottle dropped
 * on the paint starts the kid's paint action, and the RED zone leads back to the dock. The saved
 * events "pick_bread" and "pick_chickenleg" keep items from being taken twice: the leg is not
 * created again, while the bread stays and later hits on it are denied.
 */
package com.lordalin.inspireme.stages.newton;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.model.UserData;
import com.lordalin.inspireme.stages.GameStage;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.Callback;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.StageManager;

public class StoreStage extends GameStage {

	public StoreStage() {
		super("maps/map_newton_store.png");
		mMapScales.put(120f, 1f);
		mMapScales.put(70f, .6f);
		mMapScales.put(0f, .6f);
		// Shadow values fall from .6 at key 120 to 0 at 70 and below, alongside the scale entries
		// above.
		mMapShadows.put(120f, .6f);
		mMapShadows.put(70f, 0f);
		mMapShadows.put(0f, 0f);
		createBackground();
		createElements();
	}

	private void createBackground() {
		Group backGroup = new Group();
		backGroup.setTouchable(Touchable.disabled);

		TextureAtlas atlas1 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_store_1.atlas");
		Image imgBack1 = new Image(atlas1.findRegion("newton_bkg_store-1"));
		backGroup.addActor(imgBack1);
		
		TextureAtlas atlas2 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_store_2.atlas");
		Image imgBack2 = new Image(atlas2.findRegion("newton_bkg_store-2"));
		imgBack2.setPosition(imgBack1.getRight(), 0);
		backGroup.addActor(imgBack2);

		setStageWidth(imgBack2.getRight());
		addActor(backGroup);
	}

	private void createElements() {
		TextureAtlas overAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/store_overs.atlas");

		TextureAtlas.AtlasRegion regPaint = overAtlas.findRegion("store_paint");
		UserData paintData = new UserData();
		// The paint's destiny is keyed "bottle" rather than "hit", at 170 to the right of and 10
		// above the region offset.
		paintData.addHitDestiny("bottle", new Vector2(regPaint.offsetX + 170, regPaint.offsetY + 10));
		Image imgPaint = new Image(regPaint);
		imgPaint.setName("paint");
		imgPaint.setPosition(regPaint.offsetX, regPaint.offsetY);
		imgPaint.setUserObject(paintData);
		addActor(imgPaint);

		TextureAtlas.AtlasRegion regBread = overAtlas.findRegion("store_bread");
		UserData breadData = new UserData();
		breadData.addHitDestiny("hit", new Vector2(regBread.offsetX, regBread.offsetY));
		Image imgBread = new Image(regBread);
		imgBread.setName("bread");
		imgBread.setPosition(regBread.offsetX, regBread.offsetY);
		imgBread.setUserObject(breadData);
		addActor(imgBread);
		
		if(!GameProgress.findEvent("pick_chickenleg")) {
			TextureAtlas.AtlasRegion regLeg = overAtlas.findRegion("store_chickenleg");
			UserData legData = new UserData();
			legData.addHitDestiny("hit", new Vector2(regLeg.offsetX + 230, regPaint.offsetY - 200));
			Image imgLeg = new Image(regLeg);
			imgLeg.setName("leg");
			imgLeg.setPosition(regLeg.offsetX, regLeg.offsetY);
			imgLeg.setUserObject(legData);
			addActor(imgLeg);
		}
		
		// The kid is added before the barrel, so the barrel starts above it; the barrel's UserData
		// also turns updateZIndex off.
		createKid(1580,460);

		UserData barrelData = new UserData();
		barrelData.updateZIndex = false;
		TextureAtlas.AtlasRegion regBarrel = overAtlas.findRegion("store_barrel");
		Image imgBarrel = new Image(regBarrel);
		imgBarrel.setPosition(regBarrel.offsetX, regBarrel.offsetY);
		imgBarrel.setTouchable(Touchable.disabled);
		imgBarrel.setUserObject(barrelData);
		addActor(imgBarrel);
	}

	@Override
	public void onShow(String prevStageKey) {
		// Every entry places the kid facing front at (1580, 460), the same spot createKid uses,
		// whatever the previous stage was.
		mKidActor.lookToFront(1580, 460);
		super.onShow(prevStageKey);
	}
	
	@Override
	protected void eventZone(ColorZone pColorZone) {
		if(pColorZone == ColorZone.RED) {
			StageManager.getInstance().changeToStage("newton.dock");
		}
	}
	
	@Override
	protected void eventHit(Actor pHitActor) {
		if("bread".equals(pHitActor.getName())) {
			hitBread(pHitActor);
		} else if("leg".equals(pHitActor.getName())) {
			hitChicken(pHitActor);
		}
	}
	
	@Override
	protected void eventDropReach(Actor pDropActor, Actor pDropOnActor) {
		if("paint".equals(pDropOnActor.getName()) && "bottle".equals(pDropActor.getName())) {
			useBottleOnPaint();
		}
	}
	
	private void hitBread(Actor pBread) {
		// The bread actor stays in the scene after pickup, so the saved event is what turns later
		// hits into a deny. A new bread image from the objects atlas is the one animated, while
		// the backpack and the event are updated at once.
		if(!GameProgress.findEvent("pick_bread")) {
			mTouchable = false;
			TextureAtlas atlasObjects = AssetsHandler.getTextureAtlas("gfx/hidef/objects_newton.atlas");
			Image imgBread = new Image(atlasObjects.findRegion("objects_bread"));
			addActor(imgBread);
			mKidActor.pickingUp(imgBread, true, new Callback<Void>() {
				
				@Override
				public void onCallback(Void pCallbackValue) {
					mTouchable = true;
				}
			});
			Backpack.getInstance().add("bread");
			GameProgress.saveEvent("pick_bread");
		} else {
			mKidActor.deny();
		}
	}
	
	private void hitChicken(Actor pLeg) {
		mTouchable = false;
		// Unlike hitBread, the leg actor itself is handed to the pick-up animation; input comes
		// back when its callback runs.
		mKidActor.pickingUpHigh(pLeg, false, new Callback<Void>() {
			@Override
			public void onCallback(Void pCallbackValue) {
				mTouchable = true;
			}
		});
		Backpack.getInstance().add("chicken");
		GameProgress.saveEvent("pick_chickenleg");
	}

	private void useBottleOnPaint() {
		TextureAtlas atlasObjects = AssetsHandler.getTextureAtlas("gfx/hidef/objects_newton.atlas");
		// The bottle image is added hidden and passed to usePaint; in this stage any other drop
		// does nothing, with no deny.
		Image imgBottle = new Image(atlasObjects.findRegion("objects_bottle"));
		imgBottle.setVisible(false);
		addActor(imgBottle);
		mKidActor.usePaint(imgBottle);
	}
	
}
