package com.lordalin.inspireme;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Vector2;
import com.lordalin.inspireme.model.Backpack;
import com.lordalin.inspireme.screens.GamePlayScreen;
import com.lordalin.inspireme.screens.SplashScreen;
import com.lordalin.inspireme.stages.GameStage;
import com.lordalin.inspireme.stages.HUDStage;
import com.lordalin.inspireme.ui.KidActor;
import com.lordalin.inspireme.util.GameProgress;
import com.lordalin.inspireme.util.ScreenManager;
import com.lordalin.inspireme.util.StageManager;

import java.io.File;
import java.nio.IntBuffer;

import org.junit.Before;

/**
 * Headless libGDX with a mocked GL, a fixed 1800 x 1200 window and 30 frames a second, and
 * preferences in target/test-prefs. Each test starts from cleared progress.
 */
public abstract class GameTestBase {

	/**
	 * Length of one frame, and also the delta that the mocked graphics report for every frame.
	 */
	protected static final float DELTA = 1 / 30f;
	private static InspireMeGame game;
	private static InputProcessor inputProcessor;

	@Before
	public void setUpGdx() throws Exception {
		// The headless application and the game are built once and shared by every test; only
		// progress, the backpack and the HUD are reset for each test.
		if (game == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the headless loop from calling render, so only the tests
			// advance frames, through game.render().
			config.updatesPerSecond = -1;
			final Preferences prefs = new HeadlessPreferences(new FileHandle(new File("target/test-prefs/iMe")));
			// Every preference name maps to the one file under target, and the listener is empty;
			// the game is created and driven below.
			new HeadlessApplication(new ApplicationAdapter() { }, config) {
				@Override
				public Preferences getPreferences(String name) {
					return prefs;
				}
			};
			// Runs after the HeadlessApplication constructor, which sets the Gdx fields itself,
			// and before create builds shaders and textures.
			mockGraphics();
			game = new InspireMeGame();
			game.create();
		}
		// Clears what the previous test saved.
		GameProgress.clear();
		Backpack.getInstance().clear();
		// Nulls the HUD singleton so that HUD state does not carry over into this test's screen.
		setStatic(HUDStage.class, "instance", null);
	}

	private static void mockGraphics() {
		GL20 gl = mock(GL20.class);
		// Non-zero ids, so that shader and program creation look successful.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Only the link status answers 1; other program queries read 0.
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, inv.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(1800);
		when(graphics.getHeight()).thenReturn(1200);
		when(graphics.getBackBufferWidth()).thenReturn(1800);
		when(graphics.getBackBufferHeight()).thenReturn(1200);
		// Every frame reports DELTA, whatever the wall time is.
		when(graphics.getDeltaTime()).thenReturn(DELTA);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		// Keeps the processor that the game installs, so that tests can send touches and keys to
		// it.
		doAnswer(inv -> inputProcessor = inv.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(inv -> inputProcessor);
		Gdx.input = input;
	}

	/** The game's own start: the splash renders until every asset has loaded and it shows the game. */
	protected static GamePlayScreen startFromSplash() throws InterruptedException {
		if (!(game.getScreen() instanceof SplashScreen)) {
			ScreenManager.getInstance().changeScreen(new SplashScreen());
		}
		// Gives up after 20000 frames and returns null if the game screen never appears. The 1 ms
		// sleep gives asynchronous loading time to progress.
		for (int i = 0; i < 20000 && !(game.getScreen() instanceof GamePlayScreen); i++) {
			game.render();
			Thread.sleep(1);
		}
		return game.getScreen() instanceof GamePlayScreen ? (GamePlayScreen) game.getScreen() : null;
	}

	/** A new game screen, as the splash or the pause menu's new game builds it. */
	protected static GamePlayScreen play() throws InterruptedException {
		if (!(game.getScreen() instanceof GamePlayScreen)) {
			return startFromSplash();
		}
		setStatic(HUDStage.class, "instance", null);
		ScreenManager.getInstance().changeScreen(new GamePlayScreen());
		return (GamePlayScreen) game.getScreen();
	}

	protected static void run(float seconds) {
		// run(6) renders about 180 frames. Float accumulation can add one more.
		for (float t = 0; t < seconds; t += DELTA) {
			game.render();
		}
	}

	protected static GameStage stage() {
		return StageManager.getInstance().getCurrentStage();
	}

	protected static HUDStage hud() {
		return HUDStage.getInstance();
	}

	/** A click at a point of the current scene, through the input processors as a player's. */
	protected static void click(float worldX, float worldY) {
		// Input processors take screen coordinates, so the scene point is converted first.
		Vector2 screen = stage().stageToScreenCoordinates(new Vector2(worldX, worldY));
		touch((int) screen.x, (int) screen.y);
	}

	protected static void touch(int screenX, int screenY) {
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown(screenX, screenY, 0, 0);
		input.touchUp(screenX, screenY, 0, 0);
	}

	/** Drags the backpack item out of the open panel and drops it with its corner on a point of the scene. */
	protected static void drop(String item, float worldX, float worldY) {
		// The HUD does not scroll, so the x of the world point is taken relative to the camera's
		// left edge. The 40 px shift is applied to both axes, and y gets no camera shift.
		float cameraLeft = stage().getCamera().position.x - stage().getCamera().viewportWidth / 2;
		dropOnHud(item, worldX - cameraLeft + 40, worldY + 40);
	}

	/** Drags the backpack item out of the open panel and lets it go at a point of the HUD. */
	protected static void dropOnHud(String item, float hudX, float hudY) {
		Actor icon = find(hud(), item);
		Vector2 from = hud().stageToScreenCoordinates(
				icon.localToStageCoordinates(new Vector2(icon.getWidth() / 2, icon.getHeight() / 2)));
		Vector2 to = hud().stageToScreenCoordinates(new Vector2(hudX, hudY));
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown((int) from.x, (int) from.y, 0, 0);
		// A single drag event goes straight to the target, then the release happens there.
		input.touchDragged((int) to.x, (int) to.y, 0);
		input.touchUp((int) to.x, (int) to.y, 0, 0);
	}

	/** Progress as a saved game holds it: the scene, the backpack and the events. */
	protected static void saved(String stageKey, String[] items, String... events) {
		// The items are held only while the stage is saved. After that the backpack is emptied, so
		// the game has to load them back.
		Backpack.getInstance().add(items);
		GameProgress.saveInStage(stageKey);
		// The intro event is saved so that play() skips the intro, as a resumed game does.
		GameProgress.saveEvent("show_init");
		for (String event : events) {
			GameProgress.saveEvent(event);
		}
		Backpack.getInstance().clear();
	}

	protected static KidActor kid() {
		for (Actor actor : stage().getActors()) {
			if (actor instanceof KidActor) {
				return (KidActor) actor;
			}
		}
		// Returns null when the current stage has no KidActor.
		return null;
	}

	/** Clicks the HUD's backpack button and lets the panel slide. */
	protected static void toggleBackpack() {
		clickHud(find(hud(), "backpack"));
		// Leaves 0.7 s for the panel to slide.
		run(0.7f);
	}

	/** A click at the middle of a HUD actor. */
	protected static void clickHud(Actor actor) {
		Vector2 screen = hud().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		touch((int) screen.x, (int) screen.y);
	}

	protected static Actor find(Stage stage, String name) {
		// Searches all descendants by name and returns null if none matches.
		return stage.getRoot().findActor(name);
	}

	protected static void setStatic(Class<?> type, String field, Object value) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown unchecked, so callers need not declare them.
			throw new IllegalStateException(e);
		}
	}
}
