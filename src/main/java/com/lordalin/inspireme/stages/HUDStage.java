/*
 * Builds and runs the game's heads-up overlay as one lazily created stage: a slide-out backpack
 * panel whose scrollable row of item images mirrors the Backpack model, a toggle button for that
 * panel, a corner button that opens a pause modal, and the timed intro and insight animations.
 * Touches on backpack items start a drag icon, and where it is released decides the outcome: over
 * a HUD actor it tries an item combination, and over nothing it hands the icon to the current game
 * stage. Backpack changes reach the table through a listener registered in the constructor. Modals
 * are found again by their actor names, "modal" and "finished_modal".
 */
package com.lordalin.inspireme.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.screens.GamePlayScreen;
import com.lordalin.inspireme.ui.MaskedImage;
import com.lordalin.inspireme.ui.OverlayerActor;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.ScreenManager;
import com.lordalin.inspireme.util.StageManager;
import com.lordalin.inspireme.util.Tools;

public class HUDStage extends Stage {
	
	/**
	 * Cleared by newGame so that the next getInstance call builds a new stage instead of returning
	 * this one.
	 */
	private static HUDStage instance;
	
	/**
	 * True while the panel is slid out; each click on the backpack button flips it before the
	 * panel is moved.
	 */
	private boolean mBackpackOpen;
	
	/**
	 * The floating icon of the item being dragged; it carries the item's key as its name, which
	 * the drop handlers read.
	 */
	private Image mIconDrag;
	
	public static HUDStage getInstance() {
		if (instance == null) {
			instance = new HUDStage();
		}
		return instance;
	}
	
	private HUDStage() {
		// The extend viewport keeps the baseline size and widens the world to fit the screen, so
		// later positions are taken from getWidth and getHeight to pin actors to the right and top
		// edges.
		setViewport(new ExtendViewport(Tools.BASELINE_WIDTH, Tools.BASELINE_HEIGHT));
		getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		
		final TextureAtlas atlasHUD = AssetsHandler.getTextureAtlas("gfx/hidef/hud.atlas");
		final TextureAtlas atlasObjects = AssetsHandler.getTextureAtlas("gfx/hidef/inventory_newton.atlas");
		
		
		// Added to the stage itself, so x and y arrive in stage coordinates and can go straight
		// into hit tests.
		ClickListener foregroundListener = new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true below is what makes this listener receive touchDragged and
				// touchUp for the same touch.
				Actor act = HUDStage.this.hit(x, y, true);
				// start dragging only items that sit in the backpack table
				if (act != null && "hud_table".equals(act.getParent().getName())) {
					// The drag icon uses the item's atlas region with "-f" appended, so a "rod"
					// entry is dragged as the "rod-f" image.
					mIconDrag = new Image(atlasObjects.findRegion(act.getName()+"-f"));
					mIconDrag.setName(act.getName());
					mIconDrag.setPosition(x - mIconDrag.getWidth() / 2,
							y - mIconDrag.getHeight() / 2);
					HUDStage.this.addActor(mIconDrag);
					return true;
				}
				return false;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				ScrollPane scroll = HUDStage.this.getRoot().findActor("scroll");
				// Cancels the scroll pane's own touch handling so the row does not scroll while an
				// icon is being dragged.
				scroll.cancel();
				
				if (mIconDrag != null) {
					mIconDrag.setPosition(x - mIconDrag.getWidth() / 2,
							y - mIconDrag.getHeight() / 2);
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if (mIconDrag != null) {
					// The icon is removed before the hit test, so the test finds what lies beneath
					// it rather than the icon itself.
					mIconDrag.remove();
					
					Actor act = HUDStage.this.hit(x, y, true);
					
					if (act != null) {
						HUDStage.this.combineElements(mIconDrag, act);
					} else {
						// Released over no HUD actor, the icon goes to the game world's current
						// stage as a drop.
						GameStage gameStage = StageManager.getInstance().getCurrentStage();
						gameStage.eventDropStart(mIconDrag);
					}
				}
			}
		};
		addListener(foregroundListener);
		
		Group groupPanel = new Group();
		groupPanel.setName("hud_panel");
		
		Table table = new Table();
		table.setName("hud_table");
		
		Image imgPanel = new MaskedImage(atlasHUD.findRegion("hud_panel"));
		
		ScrollPane scroll = new ScrollPane(table);
		scroll.setName("scroll");
		// Only the item images inside can be hit, never the pane itself, which is what lets the
		// drag test check for the "hud_table" parent.
		scroll.setTouchable(Touchable.childrenOnly);
		// Insets the scroll area by 25 units on both sides of the panel image, given the width
		// minus 50 below.
		scroll.setPosition(25, 0);
		scroll.setWidth(imgPanel.getWidth() - 50);
		
		// While closed, the panel sits 120 units in from the right edge, so only a strip of it
		// shows.
		groupPanel.setPosition(getWidth() - 120, getHeight() - imgPanel.getHeight() - 35);
		
		groupPanel.addActor(imgPanel);
		groupPanel.addActor(scroll);
		addActor(groupPanel);
		
		
		final Image imgBackpack = new Image(atlasHUD.findRegion("hud_backpack"));
		imgBackpack.setName("backpack");
		imgBackpack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				mBackpackOpen = !mBackpackOpen;
				
				Actor panel = getRoot().findActor("hud_panel");
				
				// Clearing pending moves lets a quick second click reverse a slide that is still
				// running.
				panel.clearActions();
				String backRegName = "hud_backpack";
				if (mBackpackOpen) {
					backRegName = "hud_backpack_open";
					// Only x changes: opening slides the panel to 950 units from the right edge
					// over half a second, and closing slides it back to 120.
					panel.addAction(Actions.moveTo(getWidth() - 950, panel.getY(), 0.5f));
					openBackpack();
				} else {
					panel.addAction(Actions.moveTo(getWidth() - 120, panel.getY(), 0.5f));
					closeBackpack();
				}
				
				imgBackpack.setDrawable(new TextureRegionDrawable(atlasHUD.findRegion(backRegName)));
			}
		});
		imgBackpack.setPosition(getWidth() - imgBackpack.getWidth() - 30, getHeight() - imgBackpack.getHeight() - 20);
		addActor(imgBackpack);
		
		Backpack backpack = Backpack.getInstance();
		// Each change to the backpack rebuilds the item table through updateBackpack.
		backpack.setListener(new Backpack.BackpackListener() {
			@Override
			public void update() {
				updateBackpack();
			}
		});
		
		Image imgDemo = new Image(atlasHUD.findRegion("demo"));
		imgDemo.setName("corner_demo");
		imgDemo.setY(getHeight() - imgDemo.getHeight());
		
		imgDemo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showPauseModal();
			}
		});
		
		addActor(imgDemo);
	}
	
	/**
	 * Rebuilds the table from scratch by reading the backpack's current keys. Each key is used
	 * both as the atlas region and as the actor name, and the drag and combine code depends on
	 * that name. No row breaks are added, so all items sit in one horizontal row, padded 20 on
	 * each side and 25 below.
	 */
	private void updateBackpack() {
		final TextureAtlas atlasObjects = AssetsHandler.getTextureAtlas("gfx/hidef/inventory_newton.atlas");
		
		Actor tActor = getRoot().findActor("hud_table");
		if (tActor != null) {
			
			Table table = (Table)tActor;
			table.clear();
			
			for (String key : Backpack.getInstance().getElements()) {
				
				Image imgElm = new MaskedImage(atlasObjects.findRegion(key));
				imgElm.setName(key);
				table.add(imgElm).pad(0, 20, 25, 20);
			}
		}
	}
	
	/**
	 * Only the rod and bread pair combines: both leave the backpack and a single "rod-bread" item
	 * is added, and the listener then rebuilds the table. Any other pair does nothing.
	 */
	private void combineElements(Actor dragActor, Actor hitActor) {
		if (isValidCombination(dragActor, hitActor, "rod", "bread")) {
			Backpack.getInstance().remove("rod", "bread");
			Backpack.getInstance().add("rod-bread");
		}
	}
	
	/**
	 * The check ignores order, so dropping "rod" on "bread" and dropping "bread" on "rod" both
	 * match.
	 */
	private boolean isValidCombination(Actor actorOne, Actor actorTwo, String keyOne, String keyTwo) {
		return (keyOne.equals(actorOne.getName()) &&
				keyTwo.equals(actorTwo.getName()) ||
				keyOne.equals(actorTwo.getName()) &&
				keyTwo.equals(actorOne.getName()));
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		// Escape toggles the pause modal, and the key is still passed on to super so the stage's
		// listeners receive it too.
		if (keyCode == Keys.ESCAPE) {
			escapePressed();
		}
		return super.keyDown(keyCode);
	}
	
	public void showInsightAnimation() {
		final TextureAtlas animAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/newton-anim.atlas");
		SpineActor anim = new SpineActor("spine/newton-apple.json", "animation", animAtlas);
		anim.setPosition(getWidth()/2, getHeight()/2);
		addActor(anim);
	}
	
	/**
	 * Hides the backpack and corner buttons, then runs three timelines at once. The caption fades
	 * in from 4 to 5 seconds, holds until 8.5 and fades out by 9.5. The white flash blinks twice,
	 * from 10 to 10.4 and from 10.8 to 11.2. The black bands slide off from 24 to 25 seconds,
	 * after which the buttons are shown again.
	 */
	public void showInitAnimation() {
		//lock gui
		final Actor backpack = getRoot().findActor("backpack");
		backpack.setVisible(false);
		final Actor cornerDemo = getRoot().findActor("corner_demo");
		cornerDemo.setVisible(false);
		
		Label.LabelStyle ls = new Label.LabelStyle(AssetsHandler.getBitmapFont("fnt/helvetica_bold.fnt"), Color.WHITE);
		Label label = new Label("ENGLAND 1660", ls);
		label.setPosition(getWidth() - label.getWidth() - 50, 110);
		// Starts fully transparent so the fade-in below makes it appear.
		label.setColor(1, 1, 1, 0);
		label.addAction(Actions.sequence(
				Actions.delay(4),
				Actions.fadeIn(1),
				Actions.delay(3.5f),
				Actions.fadeOut(1)));
		
		OverlayerActor blinkActor = new OverlayerActor(0, 0, getWidth(), getHeight(), Color.WHITE);
		blinkActor.setColor(1, 1, 1, 0);
		blinkActor.addAction(Actions.sequence(	//L: delay(10) + fadeIn(.2) + fadeOut(.2) + delay(.4) + fadeIn(.2) + fadeOut(.2) + removeActor 
				Actions.delay(10),
				Actions.fadeIn(.2f),
				Actions.fadeOut(.2f),
				Actions.delay(.4f),
				Actions.fadeIn(.2f),
				Actions.fadeOut(.2f),
				Actions.removeActor()
		));
		addActor(blinkActor);
		
		OverlayerActor bandBottomActor = new OverlayerActor(0, 0, getWidth(), 100, Color.BLACK);
		bandBottomActor.addAction(Actions.sequence(
				Actions.delay(24),
				Actions.moveBy(0, -100, 1),
				Actions.removeActor()));
		addActor(bandBottomActor);
		
		OverlayerActor bandTopActor = new OverlayerActor(0, getHeight()-100, getWidth(), 100, Color.BLACK);
		// Only the top band's sequence restores the buttons; both bands share the same 25-second
		// timing.
		bandTopActor.addAction(Actions.sequence(
				Actions.delay(24),
				Actions.moveBy(0, 100, 1),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						//unlock gui
						backpack.setVisible(true);
						cornerDemo.setVisible(true);
					}
				}),
				Actions.removeActor()));
		addActor(bandTopActor);
		
		// Added last, so the caption draws above the flash and the bands.
		addActor(label);
	}
	
	/**
	 * True while either the pause modal or the finished modal is on the stage.
	 */
	public boolean isShownModal() {
		if (getRoot().findActor("modal") != null) {
			return true;
		} else if (getRoot().findActor("finished_modal") != null) {
			return true;
		} else {
			return false;
		}
	}
	
	private void openBackpack() {
		AudioPlayer.getInstance().playSound("sfx/backpack_open.mp3");
	}
	
	private void closeBackpack() {
		AudioPlayer.getInstance().playSound("sfx/backpack_close.mp3");
	}
	
	/**
	 * Builds a full-screen dim backdrop with a centred panel on top, holding a logo and five
	 * buttons stacked downward at fixed heights from 510 to 50, each centred on the panel's width.
	 * Calling this again adds a second group with the same name.
	 */
	private void showPauseModal() {
		
		Group completeModalGroup = new Group();
		completeModalGroup.setName("modal");
		
		Color bColor = new Color(0f, 0f, 0f, 0.5f);
		OverlayerActor overBack = new OverlayerActor(0, 0, getWidth(), getHeight(), bColor);
		// The backdrop gets a listener so touches on it are handled there instead of reaching the
		// HUD and game below.
		overBack.addListener(new ClickListener());
		completeModalGroup.addActor(overBack);
		
		Group modalGroup = new Group();
		final TextureAtlas modalAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/modals.atlas");
		Image imgBg = new Image(modalAtlas.findRegion("modal_gameplay_bg"));
		modalGroup.setPosition(getWidth() / 2 - imgBg.getWidth() / 2, getHeight() / 2 - imgBg.getHeight() / 2);
		modalGroup.addActor(imgBg);
		
		Image titleImg = new Image(modalAtlas.findRegion("modal_ime_logo"));
		titleImg.setPosition(imgBg.getWidth() / 2 - titleImg.getWidth() / 2, 510);
		modalGroup.addActor(titleImg);
		
		ImageButton resumeBtn = new ImageButton(new TextureRegionDrawable(modalAtlas.findRegion("modal_resume")),
				new TextureRegionDrawable(modalAtlas.findRegion("modal_resume_over")));
		resumeBtn.setPosition(imgBg.getWidth() / 2 - resumeBtn.getWidth() / 2, 430);
		resumeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				resumeGame();
			}
		});
		modalGroup.addActor(resumeBtn);
		
		ImageButton newBtn = new ImageButton(new TextureRegionDrawable(modalAtlas.findRegion("modal_new")),
				new TextureRegionDrawable(modalAtlas.findRegion("modal_new_over")));
		newBtn.setPosition(imgBg.getWidth() / 2 - newBtn.getWidth() / 2, 350);
		newBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				newGame();
			}
		});
		modalGroup.addActor(newBtn);
		
		ImageButton quitBtn = new ImageButton(new TextureRegionDrawable(modalAtlas.findRegion("modal_quit")),
				new TextureRegionDrawable(modalAtlas.findRegion("modal_quit_over")));
		quitBtn.setPosition(imgBg.getWidth() / 2 - quitBtn.getWidth() / 2, 270);
		quitBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
		modalGroup.addActor(quitBtn);
		
		ImageButton kickBtn = new ImageButton(new TextureRegionDrawable(modalAtlas.findRegion("modal_kickstarter")),
				new TextureRegionDrawable(modalAtlas.findRegion("modal_kickstarter_over")));
		kickBtn.setPosition(imgBg.getWidth() / 2 - kickBtn.getWidth() / 2, 150);
		// The last two buttons share their listeners with the finished modal.
		kickBtn.addListener(kickListener);
		modalGroup.addActor(kickBtn);
		
		ImageButton steamBtn = new ImageButton(new TextureRegionDrawable(modalAtlas.findRegion("modal_steam")),
				new TextureRegionDrawable(modalAtlas.findRegion("modal_steam_over")));
		steamBtn.setPosition(imgBg.getWidth() / 2 - steamBtn.getWidth() / 2, 50);
		steamBtn.addListener(steamListener);
		modalGroup.addActor(steamBtn);
		
		completeModalGroup.addActor(modalGroup);
		
		
		addActor(completeModalGroup);
	}
	
	/**
	 * Resets saved progress, this HUD instance and the backpack contents before switching to a new
	 * gameplay screen.
	 */
	private void newGame() {
		GameProgress.clear();
		instance = null;
		Backpack.getInstance().clear();
		ScreenManager.getInstance().changeScreen(new GamePlayScreen());
	}
	
	/**
	 * Removes only the pause modal; a finished modal is left in place.
	 */
	private void resumeGame() {
		Actor modal = getRoot().findActor("modal");
		if (modal != null) {
			modal.remove();
		}
	}
	
	private void escapePressed() {
		// While the finished modal is shown, Escape only runs resumeGame, which leaves that modal
		// open, and no pause modal is added.
		if (isShownModal()) {
			resumeGame();
		} else {
			showPauseModal();
		}
	}
	
	/**
	 * Has the same backdrop and panel layout as the pause modal, but with a different title and
	 * only the two link buttons. Its name keeps isShownModal true for as long as it is shown.
	 */
	public void showFinishedModal() {
		Group completeModalGroup = new Group();
		completeModalGroup.setName("finished_modal");
		
		Color bColor = new Color(0f, 0f, 0f, 0.5f);
		OverlayerActor overBack = new OverlayerActor(0, 0, getWidth(), getHeight(), bColor);
		overBack.addListener(new ClickListener());
		completeModalGroup.addActor(overBack);
		
		Group modalGroup = new Group();
		final TextureAtlas modalAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/modals.atlas");
		Image imgBg = new Image(modalAtlas.findRegion("modal_gameplay_bg"));
		modalGroup.setPosition(getWidth() / 2 - imgBg.getWidth() / 2, getHeight() / 2 - imgBg.getHeight() / 2);
		modalGroup.addActor(imgBg);
		
		Image titleImg = new Image(modalAtlas.findRegion("modal_finished"));
		titleImg.setPosition(imgBg.getWidth() / 2 - titleImg.getWidth() / 2, 300);
		modalGroup.addActor(titleImg);
		
		ImageButton kickBtn = new ImageButton(new TextureRegionDrawable(modalAtlas.findRegion("modal_kickstarter")),
				new TextureRegionDrawable(modalAtlas.findRegion("modal_kickstarter_over")));
		kickBtn.setPosition(imgBg.getWidth() / 2 - kickBtn.getWidth() / 2, 150);
		kickBtn.addListener(kickListener);
		modalGroup.addActor(kickBtn);
		
		ImageButton steamBtn = new ImageButton(new TextureRegionDrawable(modalAtlas.findRegion("modal_steam")),
				new TextureRegionDrawable(modalAtlas.findRegion("modal_steam_over")));
		steamBtn.setPosition(imgBg.getWidth() / 2 - steamBtn.getWidth() / 2, 50);
		steamBtn.addListener(steamListener);
		modalGroup.addActor(steamBtn);
		
		completeModalGroup.addActor(modalGroup);
		
		addActor(completeModalGroup);
	}
	
	/**
	 * Opens an external web page in the platform browser; used by both modals.
	 */
	private ClickListener kickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Gdx.net.openURI("http://game.example/kickstarter");
		}
	};
	
	/**
	 * Opens a second external web page; also shared by both modals.
	 */
	private ClickListener steamListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Gdx.net.openURI("http://game.example/steam");
		}
	};
	
}
