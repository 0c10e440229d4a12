/*
 * Builds and runs the town scene of the Newton chapter. A three-part background sets the stage
 * width, then props and characters are placed, some of them added, shown or hidden according to
 * saved GameProgress events. Taps reach eventHit and drag-drops reach eventDropReach, and both
 * pick a private handler by actor name. Most handlers clear the inherited mTouchable flag, start a
 * kid animation and set the flag back in a callback or delayed action, while they also save
 * progress events and update the Backpack. Events such as use_oilcan, give_bucket, drop_fake_milk
 * and pie_unwatched change how later handlers behave and what the constructor builds next time.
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
import com.lordalin.inspireme.stages.GameStage;
import com.lordalin.inspireme.ui.BalloonManager;
import com.lordalin.inspireme.ui.ParallaxImage;
import com.lordalin.inspireme.ui.SpineActor;
import com.lordalin.inspireme.ui.newton.MilkmanActor;
import com.lordalin.inspireme.ui.newton.OldladyActor;
import com.lordalin.inspireme.util.AssetsHandler;
import com.lordalin.inspireme.util.AudioPlayer;
import com.lordalin.inspireme.util.Callback;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.StageManager;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class TownStage extends GameStage
{
    // ======================================================
    // VARIABLES
    // ======================================================
    private MilkmanActor mMilkmanActor;
    /**
     * Kept as a field because the pie and bell handlers drive the old lady after construction.
     */
    private OldladyActor mOldladyActor;

    /**
     * The door and pump are kept so the bell handler can animate the door and the pump handlers
     * can pass the pump to the kid's animations.
     */
    private SpineActor mDoorActor;
    private SpineActor mPumpActor;

    // ======================================================
    // CONSTRUCTOR
    // ======================================================
    public TownStage()
    {
        super("maps/map_newton_town.png", "maps/map_shadow_newton_town.png");

        this.mMapScales.put(120f, 0.87f);
        this.mMapScales.put(   62f, 0.68f);
        this.mMapScales.put(   43f, 0.6f);
        this.mMapScales.put(   0f, 0.6f);

        // The background is added before every other actor, so it is drawn beneath them, and the
        // stage width is set before the props are placed.
        this.createBackground();
        this.createElements();
    }

    private void createBackground()
    {
        Group backGroup = new Group();
        // The whole background ignores touch, so taps fall through to the props above it.
        backGroup.setTouchable(Touchable.disabled);

        TextureAtlas atlas1 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_town_1.atlas");
        Image imgBack1 = new Image(atlas1.findRegion("newton_bkg_town-1"));
        backGroup.addActor(imgBack1);

        TextureAtlas atlas2 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_town_2.atlas");
        Image imgBack2 = new Image(atlas2.findRegion("newton_bkg_town-2"));
        // Each piece starts at the right edge of the one before it. With pieces 2000 wide and the
        // first at x 0, the second starts at 2000 and the third at 4000.
        imgBack2.setPosition(imgBack1.getRight(), 0f);
        backGroup.addActor(imgBack2);

        TextureAtlas atlas3 = AssetsHandler.getTextureAtlas("gfx/hidef/newton_bkg_town_3.atlas");
        Image imgBack3 = new Image(atlas3.findRegion("newton_bkg_town-3"));
        imgBack3.setPosition(imgBack2.getRight(), 0f);
        backGroup.addActor(imgBack3);

        // The stage ends at the right edge of the third piece, 6000 in the example above.
        this.setStageWidth(imgBack3.getRight());

        this.addActor(backGroup);
    }

    private void createElements()
    {
        TextureAtlas overAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/town_overs.atlas");
        TextureAtlas atlasObjects = AssetsHandler.getTextureAtlas("gfx/hidef/objects_newton.atlas");

        // OLDLADY
        mOldladyActor = new OldladyActor();
        this.addActor(mOldladyActor);

        // DOOR
        mDoorActor = new SpineActor("spine/door.json", "static", 1f, false, overAtlas);
        mDoorActor.setPosition(1530, 724);
        this.addActor(mDoorActor);

        // WATER PUMP
        UserData pumpData = new UserData();
        // The pump registers use_oilcan as a hit event and gives separate target points to the
        // plain hit and bucket names and to the same names suffixed with .use_oilcan.
        pumpData.addHitEvents("use_oilcan");
        pumpData.addHitDestiny(new Vector2(3515, 595), "hit", "bucket");
        pumpData.addHitDestiny(new Vector2(3450, 580), "hit.use_oilcan", "bucket.use_oilcan");
        // The oiler drop uses a target point of its own, a little right of and above the other
        // two.
        pumpData.addHitDestiny("oiler", new Vector2(3560, 630));
        // The pump and the sidewall both set this flag to false.
        pumpData.updateZIndex = false;

        TextureAtlas waterPumpAtlas = AssetsHandler.getTextureAtlas("gfx/hidef/water-pump.atlas");
        mPumpActor = new SpineActor("spine/water-pump.json", "static", waterPumpAtlas);
        mPumpActor.setName("pump");
        mPumpActor.setBounds(3300, 590, 240, 190);
        mPumpActor.setUserObject(pumpData);
        this.addActor(mPumpActor);

        // SIDEWALL
        UserData wallData = new UserData();
        wallData.updateZIndex = false;

        TextureAtlas.AtlasRegion regSideWall = overAtlas.findRegion("town_sidewall");
        Image imgSideWall = new Image(regSideWall);
        // Overlay regions are positioned by their atlas offsets, so each one lands at the spot it
        // was packed for on the full scene.
        imgSideWall.setPosition(regSideWall.offsetX, regSideWall.offsetY);
        imgSideWall.setTouchable(Touchable.disabled);
        imgSideWall.setUserObject(wallData);
        this.addActor(imgSideWall);

        // PIE
        if (GameProgress.findEvent("pick_pie") == false)
        {
            UserData pieData = new UserData();
            pieData.addHitDestiny("hit", new Vector2(740, 640));

            TextureAtlas.AtlasRegion regPie = overAtlas.findRegion("town_pie");
            Image imgPie = new Image(regPie);
            imgPie.setName("pie");
            imgPie.setUserObject(pieData);
            imgPie.setPosition(regPie.offsetX, regPie.offsetY);
            this.addActor(imgPie);
        }

        // BASKET
        TextureAtlas.AtlasRegion regBasketFront = overAtlas.findRegion("town_basket_front");

        // The bottle sits in the basket once the fake milk has been dropped, and only until the
        // old lady has taken it, which saves pie_unwatched.
        if (GameProgress.findEvent("drop_fake_milk") && GameProgress.findEvent("pie_unwatched") == false)
        {
            Image imgBottle = new Image(atlasObjects.findRegion("objects_milk"));
            imgBottle.setName("bottle_milk");
            imgBottle.setScale(0.8f);
            // The bottle sits 62 right of and 32 above the basket region's offset. It ignores
            // touch, so taps reach the basket beneath it.
            imgBottle.setPosition(regBasketFront.offsetX+62, regBasketFront.offsetY+32);
            imgBottle.setTouchable(Touchable.disabled);
            this.addActor(imgBottle);
        }

        UserData basketData = new UserData();
        // A milk bottle dropped on the basket sends the kid to a point 150 to the right of the
        // basket's offset, at the same height.
        basketData.addHitDestiny("bottle-milk", new Vector2(regBasketFront.offsetX+150, regBasketFront.offsetY));
        basketData.yZIndexOffset = 15;

        Image imgBasketFront = new Image(regBasketFront);
        imgBasketFront.setName("basket");
        imgBasketFront.setPosition(regBasketFront.offsetX, regBasketFront.offsetY);
        imgBasketFront.setUserObject(basketData);
        this.addActor(imgBasketFront);

        // HORSE
        TextureAtlas atlasHorse = AssetsHandler.getTextureAtlas("gfx/hidef/horse.atlas");

        // The horse only loops its animation and ignores touch, so it plays no part in the
        // puzzles.
        SpineActor horseActor = new SpineActor("spine/horse.json", "animation", 0.5f, true, atlasHorse);
        horseActor.setPosition(2640, 250);
        horseActor.setTouchable(Touchable.disabled);
        horseActor.setSize(1300, 530);

        this.addActor(horseActor);

        // BELL
        UserData bellData = new UserData();
        bellData.addHitDestiny("hit", new Vector2(1885, 290));

        // The bell's skeleton is drawn from the horse atlas. It is flipped and named bell so
        // eventHit can find it.
        SpineActor bellActor = new SpineActor("spine/bell.json", "static", 0.4f, false, atlasHorse);
        bellActor.setFlipX(true);
        bellActor.setName("bell");
        bellActor.setPosition(2030, 465);
        bellActor.setSize(100, 220);
        bellActor.setUserObject(bellData);

        this.addActor(bellActor);

        // MILKMAN
        UserData milkmanData = new UserData();
        // Tapping the milkman and dropping the water bucket on him both send the kid to the same
        // point.
        milkmanData.addHitDestiny("hit", new Vector2(3400, 200));
        milkmanData.addHitDestiny("bucket-water", new Vector2(3400, 200));

        mMilkmanActor = new MilkmanActor();
        mMilkmanActor.setName("milkman");
        mMilkmanActor.setUserObject(milkmanData);
        this.addActor(mMilkmanActor);

        // KEY
        TextureAtlas.AtlasRegion regKey = overAtlas.findRegion("town_key");

        UserData keyData = new UserData();
        keyData.addHitDestiny("hit", new Vector2(regKey.offsetX+180, regKey.offsetY-50));

        Image imgKey = new Image(regKey);
        imgKey.setName("key");
        imgKey.setUserObject(keyData);
        // The key stays hidden until the bucket of water has been given to the milkman, and once
        // it has been picked.
        imgKey.setVisible(GameProgress.findEvent("give_bucket") && !GameProgress.findEvent("pick_key"));
        imgKey.setPosition(regKey.offsetX, regKey.offsetY);
        this.addActor(imgKey);


        // ======================================================
        // - FOREGROUND
        // ======================================================
        if (GameProgress.findEvent("pie_unwatched"))
        {
            mOldladyActor.setArguingMilkman();
        }

        // KID
        this.createKid(900,300);

        // WEATHERVANE
        TextureAtlas.AtlasRegion regWeathervane = overAtlas.findRegion("town_weathervane");
        ParallaxImage imgWeathervane = new ParallaxImage(regWeathervane, 2f, 1f);
        // Both parallax overlays are placed from the weathervane's width. With a width of 300, the
        // weathervane starts at x 800 and the roof at x 1500.
        imgWeathervane.setPosition(imgWeathervane.getWidth()*2f + 200, 0);
        imgWeathervane.setTouchable(Touchable.disabled);
        this.addActor(imgWeathervane);

        // ROOF
        TextureAtlas.AtlasRegion regRoof = overAtlas.findRegion("town_roof");
        ParallaxImage imgRoof = new ParallaxImage(regRoof, 2f, 1f);
        imgRoof.setPosition(imgWeathervane.getWidth()*2f + 900, 0);
        imgRoof.setTouchable(Touchable.disabled);
        this.addActor(imgRoof);

    }

    // ======================================================
    // STAGE EVENTS
    // ======================================================
    @Override
    public void onShow(String prevStageKey)
    {
        // Arriving from the square, the kid is turned before the inherited show logic runs.
        if ("newton.square".equals(prevStageKey))
        {
            mKidActor.lookToSide(200, 250, true);
        }

        super.onShow(prevStageKey);
    }

    @Override
    protected void eventZone(ColorZone pColorZone)
    {
        // Only the red zone does anything here: it leads back to the square. Other zones are
        // ignored.
        if (pColorZone == ColorZone.RED)
        {
            StageManager.getInstance().changeToStage("newton.square");
        }
    }

    @Override
    protected void eventHit(Actor pHitActor)
    {
        // The names tested here must match the setName calls in createElements. The basket has no
        // tap handler, so tapping it does nothing.
        if ("pie".equals(pHitActor.getName()))
        {
            this.hitPie(pHitActor);
        }
        else if ("milkbottle".equals(pHitActor.getName()))
        {
        }
        else if ("bell".equals(pHitActor.getName()))
        {
            this.hitBell(pHitActor);
        }
        else if ("pump".equals(pHitActor.getName()))
        {
            this.hitPump(pHitActor);
        }
        else if ("key".equals(pHitActor.getName()))
        {
            this.hitKey(pHitActor);
        }
        else if ("milkman".equals(pHitActor.getName()))
        {
            this.hitMilkman(pHitActor);
        }
    }

    @Override
    protected void eventDropReach(Actor pDropActor, Actor pDropOnActor)
    {
        // Both names must match. The dragged actors carry Backpack item names such as bottle-milk,
        // bucket, oiler and bucket-water.
        if ("basket".equals(pDropOnActor.getName()) && "bottle-milk".equals(pDropActor.getName()))
        {
            this.useMilkOnBasket();
        }
        else if ("pump".equals(pDropOnActor.getName()) && "bucket".equals(pDropActor.getName()))
        {
            this.useBucketOnPump();
        }
        else if ("pump".equals(pDropOnActor.getName()) && "oiler".equals(pDropActor.getName()))
        {
            this.useOilerOnPump();
        }
        else if ("milkman".equals(pDropOnActor.getName()) && "bucket-water".equals(pDropActor.getName()))
        {
            this.useBucketOnMilkman();
        }
    }

    /**
     * With pie_unwatched saved, the kid takes the pie. Otherwise the kid reaches for it, runs off
     * scared to 500, 500 after 0.4 seconds and the old lady watches the pie, and input stays open.
     */
    private void hitPie(Actor pPieActor)
    {
        if (GameProgress.findEvent("pie_unwatched"))
        {
            // Taps are blocked until the pick-up animation calls back.
            mTouchable = false;

            mKidActor.pickingUpHigh(pPieActor, true, new Callback<Void>(){
                public void onCallback(Void pCallbackValue){
                    mTouchable = true;
                }
            });
            // The pie and pick_pie are recorded straight away, before the animation ends.
            Backpack.getInstance().add("pie");
            GameProgress.saveEvent("pick_pie");
        }
        else
        {
            mKidActor.pickingUpHigh(pPieActor, true, null);
            mKidActor.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                public void run() {
                    moveKidTo(500, 500);
                    mKidActor.scaredFace();
                }
            })));
            mOldladyActor.watchingPie();
        }
    }

    /**
     * Once the old lady has taken the bottle, the bell no longer responds.
     */
    private void hitBell(Actor pBellActor)
    {
        if (GameProgress.findEvent("pie_unwatched"))
        {
            return;
        }

        SpineActor bellActor = (SpineActor)pBellActor;

        // Of the listener's callbacks, only event does anything: it plays the bell sound when the
        // animation fires its sound-bell event.
        bellActor.setAnimation("tolling-bell", false, new AnimationState.AnimationStateListener(){
            @Override
            public void start(int trackIndex){}

            @Override
            public void event(int trackIndex, Event event){
                if ("sound-bell".equals(event.getData().getName()))
                {
                    AudioPlayer.getInstance().playSound("sfx/bell.mp3");
                }
            }

            @Override
            public void end(int trackIndex){}

            @Override
            public void complete(int trackIndex, int loopCount){}
        });

        mKidActor.useBell();

        // Before the fake milk is in the basket, the door opens partly for 3.5 seconds while the
        // old lady looks out and asks for milk. Input returns when the door closes.
        if (GameProgress.findEvent("drop_fake_milk") == false)
        {
            mTouchable = false;
            mDoorActor.setAnimation("part-open", false);
            mDoorActor.addAction(Actions.sequence(Actions.delay(3.5f), Actions.run(new Runnable() {
                public void run() {
                    mDoorActor.setAnimation("part-close", false);
                    mTouchable = true;
                }
            })));

            mOldladyActor.lookOutFromDoor();

            BalloonManager balloonManager = BalloonManager.getInstance();
            SpineActor balloonActor = balloonManager.getBalloon(0.5f, "milk", 1.5f);
            balloonActor.setFlipX(true);
            // The milk balloon is flipped and placed 300 right of and 220 above the old lady.
            balloonActor.setPosition(mOldladyActor.getX() + 300, mOldladyActor.getY() + 220);
            this.addActor(balloonActor);
        }
        else
        {
            // The bottle is found by the name bottle_milk, which both createElements and
            // useMilkOnBasket give it. Saving pie_unwatched switches hitPie to its pick-up path
            // and makes later bell taps return early.
            Actor bottle = this.getRoot().findActor("bottle_milk");
            mDoorActor.setAnimation("wide-open", false);
            mOldladyActor.pickBottle(bottle);
            GameProgress.saveEvent("pie_unwatched");
        }

    }

    /**
     * Before use_oilcan is saved, the kid only tries the pump. Afterwards the kid works it with
     * empty hands, and either way input returns in the callback.
     */
    private void hitPump(Actor pPumpActor)
    {
        mTouchable = false;
        if (GameProgress.findEvent("use_oilcan") == false)
        {
            mKidActor.tryUsePump(new Callback<Void>() {
                public void onCallback(Void pCallbackValue) {
                    mTouchable = true;
                }
            });
        }
        else
        {
            mKidActor.usePumpWithNothing(mPumpActor, new Callback<Void>(){
                public void onCallback(Void pCallbackValue){
                    mTouchable = true;
                }
            });
        }
    }

    /**
     * The key goes into the Backpack and pick_key is saved before the animation runs, so a rebuilt
     * scene hides the key.
     */
    private void hitKey(Actor pKeyActor)
    {
        mTouchable = false;
        Backpack.getInstance().add("key");
        GameProgress.saveEvent("pick_key");
        mKidActor.pickingUpDown(pKeyActor, false, new Callback<Void>() {
            public void onCallback(Void pCallbackValue) {
                mTouchable = true;
            }
        });
    }

    /**
     * Before give_bucket the balloon shows horse-awake for 4 seconds, and afterwards it shows
     * horse for 1 second. The same duration sets how long taps stay blocked.
     */
    private void hitMilkman(Actor pMilkmanActor)
    {
        mTouchable = false;
        String animName = "horse-awake";
        float duration = 4f;

        if (GameProgress.findEvent("give_bucket"))
        {
            animName = "horse";
            duration = 1f;
        }

        mMilkmanActor.talkKid();
        mKidActor.talkMilkman();

        // The delay runs on the kid actor, so input comes back after duration seconds, 4 or 1,
        // whatever the balloon is doing.
        mKidActor.addAction(Actions.delay(duration, Actions.run(new Runnable() {
            public void run() {
                mTouchable = true;
            }
        })));

        BalloonManager balloonManager = BalloonManager.getInstance();
        SpineActor balloonActor = balloonManager.getBalloon(0.8f, animName, duration, 1f);
        balloonActor.setFlipX(true);
        // The balloon is placed 60 right of and 600 above the milkman.
        balloonActor.setPosition(mMilkmanActor.getX() + 60, mMilkmanActor.getY() + 600);
        this.addActor(balloonActor);
    }

    // ======================================================
    // USING ITEMS
    // ======================================================
    private void useMilkOnBasket()
    {
        // The item is removed and drop_fake_milk saved first, so the next bell tap takes the
        // bottle path.
        Backpack.getInstance().remove("bottle-milk");
        GameProgress.saveEvent("drop_fake_milk");

        TextureAtlas atlasObjects = AssetsHandler.getTextureAtlas("gfx/hidef/objects_newton.atlas");
        Image imgBottle = new Image(atlasObjects.findRegion("objects_milk"));
        imgBottle.setName("bottle_milk");
        // The origin is set to the centre, so the 0.8 scale shrinks the bottle around its middle.
        imgBottle.setOrigin(imgBottle.getWidth()/2, imgBottle.getHeight()/2);
        imgBottle.setScale(0.8f);
        // The new bottle starts hidden and is handed to the kid's drop animation.
        imgBottle.setVisible(false);
        this.addActor(imgBottle);
        // Z index 1 puts it near the bottom of the root's draw order, under most props and
        // characters.
        imgBottle.setZIndex(1);

        mKidActor.drop(imgBottle, false);
    }

    /**
     * The bucket is only filled, and fill_bucket only saved, after the pump has been oiled.
     * Otherwise the kid just tries the pump and keeps the bucket.
     */
    private void useBucketOnPump()
    {
        mTouchable = false;
        if (GameProgress.findEvent("use_oilcan"))
        {
            GameProgress.saveEvent("fill_bucket");
            mKidActor.usePumpWithBucket(mPumpActor, new Callback<Void>(){
                public void onCallback(Void pCallbackValue){
                    mTouchable = true;
                }
            });
        }
        else
        {
            mKidActor.tryUsePump(new Callback<Void>() {
                public void onCallback(Void pCallbackValue) {
                    mTouchable = true;
                }
            });
        }
    }

    private void useOilerOnPump()
    {
        mTouchable = false;
        // The oiler leaves the Backpack and use_oilcan is saved at once, which changes both pump
        // handlers from then on.
        Backpack.getInstance().remove("oiler");
        GameProgress.saveEvent("use_oilcan");

        mKidActor.useOiler(new Callback<Void>(){
            public void onCallback(Void pCallbackValue){
                mTouchable = true;
            }
        });
    }

    private void useBucketOnMilkman()
    {
        mTouchable = false;
        // The bucket leaves the Backpack and give_bucket is saved before the animation. That
        // changes the milkman's balloon and, on rebuild, the key's visibility.
        Backpack.getInstance().remove("bucket-water");
        GameProgress.saveEvent("give_bucket");

        // After 2.5 seconds the kid steps 300 upward from wherever it stands, while the giving
        // animation plays.
        mKidActor.addAction(Actions.sequence(Actions.delay(2.5f), Actions.run(new Runnable() {
            public void run() {
                moveKidTo(mKidActor.getX(), mKidActor.getY() + 300);
            }
        })));

        // givingBucket takes two callbacks. The first does nothing here, and the second shows the
        // key and gives back input.
        mKidActor.givingBucket(mMilkmanActor, new Callback<Void>() {
            public void onCallback(Void pCallbackValue) {
            }
        }, new Callback<Void>() {
            public void onCallback(Void pCallbackValue) {
                // The key is found by the name set in createElements and was hidden there because
                // give_bucket had not been saved.
                Image imgKey = getRoot().findActor("key");
                imgKey.setVisible(true);

                mTouchable = true;
            }
        });
    }
}
