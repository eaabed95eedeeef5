package testutil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belmerio.airsuperliga.AndroidLauncher;

import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.screens.MainMenuScreen;
import app.screens.MatchScreen;
import app.screens.StageScreen;
import app.screens.TeamSetupScreen;
import core.GameApp;
import ui.LockableIconTable;
import ui.TeamPicker;

/**
 * Starts the game as AndroidLauncher.onCreate does after its package check (which stays in force:
 * onCreate itself stops there): the activity is built without create(), libGDX runs on its
 * headless backend with the renderer stand-in, and the test thread drives the frames, each 1/60 s.
 * As on a phone: the view is 440x782 (so each new screen sizes its viewport), the back key can be
 * caught, and the preferences live in memory (the launcher flushes on every put; a fresh, empty
 * store per test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * One frame of game time, about 16.7 ms. Every frame reports this as its delta, whatever the
	 * wall time.
	 */
	public static final float FRAME = 1 / 60f;
	protected AndroidLauncher launcher;
	protected GameApp game;
	/**
	 * Holds whatever the game last set through Gdx.input. touch() sends its events here.
	 */
	private InputProcessor inputProcessor;

	@Before
	public void startHeadless() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless backend from rendering on its own thread. Only the
		// test thread calls render().
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			// A single in-memory store answers every getPreferences name. The path is not expected
			// to exist, so each test starts empty, and flush writes nothing.
			final Preferences memory = new HeadlessPreferences(Gdx.files.absolute("/nonexistent/prefs")) {
				@Override
				public void flush() {
				}
			};

			@Override
			public ApplicationListener getApplicationListener() {
				// Gdx.app reports the game as its listener, although the backend itself drives
				// only the empty adapter.
				return game;
			}

			@Override
			public Preferences getPreferences(String name) {
				return memory;
			}
		};
		// These are set after the application is built, so they replace the graphics and input the
		// backend installed.
		Gdx.gl = Gdx.gl20 = GlStandIn.create();
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return FRAME;
			}

			@Override
			public int getWidth() {
				return 440;
			}

			@Override
			public int getHeight() {
				return 782;
			}
		};
		Gdx.input = new MockInput() {
			private boolean catchBack;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				inputProcessor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return inputProcessor;
			}

			@Override
			public void setCatchBackKey(boolean catchBack) {
				this.catchBack = catchBack;
			}

			@Override
			public boolean isCatchBackKey() {
				return catchBack;
			}
		};
		// Built with get() and not create(), because onCreate would throw. Only the preferences
		// are set up.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
		launcher.initPreferences();
	}

	/**
	 * What onCreate does after the check, but for the GL view: the banner, consent and sign-in
	 * start, and the game is created.
	 */
	protected GameApp startGame() {
		// Reflection is needed because these steps are private. The looper is idled once so that
		// work they posted has run before the game is created.
		for (String step : new String[] {"createBannerAd", "requestConsent", "initSignIn"}) call(launcher, step);
		shadowOf(Looper.getMainLooper()).idle();
		game = new GameApp(launcher, launcher);
		game.create();
		return game;
	}

	/** Runs one of the launcher's private steps, as onCreate runs it. */
	protected static void call(AndroidLauncher activity, String step) {
		try {
			Method method = AndroidLauncher.class.getDeclaredMethod(step);
			method.setAccessible(true);
			method.invoke(activity);
		} catch (ReflectiveOperationException e) {
			// This also wraps InvocationTargetException, so an exception thrown inside the step
			// fails the test with its cause attached.
			throw new AssertionError(e);
		}
	}

	/** Starts the game unless it runs, and runs it until the main menu shows. */
	protected void startToMainMenu() {
		if (game == null) startGame();
		runUntil(MainMenuScreen.class);
		// Two more frames after the switch, so the new screen has rendered before its actors are
		// searched.
		frames(2);
	}

	/** Main menu, then PARTIDO (1 or 2 players) or PENALES, the first league: TeamSetupScreen. */
	protected void openSetup(String mode, String players) {
		startToMainMenu();
		press(button(mode));
		if (players != null) press(button(players));
		press(button("SELECCIONA LA LIGA"));
		runUntil(TeamSetupScreen.class);
		frames(2);
	}

	/** The play button of the setup bar; the match starts once the interstitial has closed. */
	protected MatchScreen startMatch() {
		tap(icon("playSmall"));
		MatchScreen match = runUntil(MatchScreen.class);
		play(2);
		return match;
	}

	/** Runs frames; the Android main looper runs what the game posted to it after each one. */
	protected void frames(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	private void frame() {
		game.render();
		// Idled after render, so anything render posted to the Android main thread runs within the
		// same frame.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames with the Android clock moving along, so the ads' delayed steps come due. */
	protected void play(int count) {
		for (int i = 0; i < count; i++) {
			frame();
			// 17 ms is about one 60-per-second frame, so Android time keeps pace with game time.
			// For example, 120 calls cover a 2 s delayed step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
	}

	/**
	 * Runs frames until the shown screen is of the given type; fails after ten seconds of game
	 * time, not counting the frames while the asset manager is still loading (for up to a minute).
	 */
	protected <T extends Screen> T runUntil(Class<T> type) {
		// This wall-clock limit applies only to frames spent while assets are still loading.
		long deadline = System.currentTimeMillis() + 60000;
		for (int i = 0; i < 600; i++) {
			// While assets load, the frame is not counted because i is wound back. The 600 frames,
			// 10 s of game time, start once loading ends. After 60 s of wall time, loading frames
			// count as well.
			if (!game.assets.isFinished() && System.currentTimeMillis() < deadline) i--;
			// Checked before rendering, so a screen that is already shown returns without running
			// a frame.
			if (type.isInstance(game.getScreen())) return type.cast(game.getScreen());
			frame();
		}
		throw new AssertionError("never shown: " + type.getSimpleName() + ", still " + game.getScreen());
	}

	/**
	 * A finger down and up on the centre of an actor, through the stage as a player's touch; an
	 * icon is touched where it is drawn, on its image. The camera is made again first, as each
	 * frame does (the match screen leaves it scaled for its nets after drawing).
	 */
	protected void tap(Actor actor) {
		assertNotNull("nothing shown to tap", actor);
		// An image button is aimed at its image, the part that is drawn, rather than its whole
		// bounds.
		if (actor instanceof ImageButton) actor = ((ImageButton) actor).getImage();
		// Rebuilt first because stageToScreenCoordinates uses the camera's current matrices.
		game.camera.update();
		Stage stage = actor.getStage();
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Converts to screen pixels with y down, as touchDown expects. The int cast drops the
		// fraction.
		stage.stageToScreenCoordinates(point);
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/** A tap, then half a second of frames for a dialog to fade in or out. */
	protected void press(Actor actor) {
		tap(actor);
		frames(30);
	}

	/** A finger down and up on the shown screen at a screen point (y down), through its input processor. */
	protected void touch(int x, int y) {
		// Goes straight to the processor, without stage hit testing. For example, (220, 20) is
		// near the top middle of the 440-wide view.
		input().touchDown(x, y, 0, 0);
		input().touchUp(x, y, 0, 0);
	}

	protected InputProcessor input() {
		return inputProcessor;
	}

	/** Scrolls the list holding the actor, as a finger would, until the actor is shown. */
	protected void scrollTo(Actor actor) {
		Actor list = actor;
		while (!(list.getParent() instanceof ScrollPane)) list = list.getParent();
		// The position is relative to the pane's content, which is what ScrollPane.scrollTo
		// expects.
		Vector2 at = actor.localToAscendantCoordinates(list, new Vector2());
		((ScrollPane) list.getParent()).scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
		((ScrollPane) list.getParent()).updateVisualScroll();
		frames(1);
	}

	/** A team's card in a team picker of the setup screen (the first: yours; the second: TU OPONENTE). */
	protected Actor teamCard(int picker, int index) {
		// Picker 0 is the player's and 1 the opponent's. Cards are the children of the first
		// ScrollPane's content group, in list order.
		return ((Group) all(all(TeamPicker.class).get(picker), ScrollPane.class).get(0).getActor()).getChildren().get(index);
	}

	protected StageScreen screen() {
		return (StageScreen) game.getScreen();
	}

	/** The visible actors of a type under a root, in drawing order. */
	protected static <T extends Actor> List<T> all(Actor root, Class<T> type) {
		List<T> list = new ArrayList<>();
		// A hidden actor hides its whole subtree, so its children are skipped too.
		if (!root.isVisible()) return list;
		// Each parent is added before its children, which is the order the stage draws in.
		if (type.isInstance(root)) list.add(type.cast(root));
		if (root instanceof Group)
			for (Actor child : ((Group) root).getChildren()) list.addAll(all(child, type));
		return list;
	}

	/** The visible actors of a type on the shown screen's stage, in drawing order. */
	protected <T extends Actor> List<T> all(Class<T> type) {
		return all(screen().stage.getRoot(), type);
	}

	/** The top (last drawn) visible actor of a type on the shown screen that passes the test, or null. */
	protected <T extends Actor> T find(Class<T> type, Predicate<T> test) {
		return find(screen().stage.getRoot(), type, test);
	}

	protected static <T extends Actor> T find(Actor root, Class<T> type, Predicate<T> test) {
		T found = null;
		// Keeps the last match, the one drawn on top.
		for (T actor : all(root, type)) if (test.test(actor)) found = actor;
		return found;
	}

	protected TextButton button(String text) {
		return find(TextButton.class, b -> b.getText().toString().equals(text));
	}

	/** A label with this text (a text button's too), or null. */
	protected Label label(String text) {
		return find(Label.class, l -> l.getText().toString().equals(text));
	}

	/** The text button in the same row as a label with this text (an item's buy or install button). */
	protected TextButton buttonBeside(String text) {
		Label label = label(text);
		// The label must be shown. A row that has lost its button yields null, as after a
		// purchase.
		return find(TextButton.class, b -> b.getParent() == label.getParent());
	}

	/** A league's icon in the league choice. */
	protected LockableIconTable leagueIcon(String league) {
		return find(LockableIconTable.class, t -> t.iconName.equals(league));
	}

	protected boolean shows(String text) {
		return label(text) != null;
	}

	/** The top image button on the shown screen drawn with this atlas region (as image or as background), or null. */
	protected ImageButton icon(String region) {
		return icon(screen().stage.getRoot(), region);
	}

	protected ImageButton icon(Actor within, String region) {
		TextureRegion r = game.atlas.findRegion(region);
		// The region is compared by identity with the atlas's own region, and may match either the
		// image or the background.
		return find(within, ImageButton.class, b -> drawn(b.getStyle().imageUp, r) || drawn(b.getStyle().up, r));
	}

	protected static boolean drawn(Drawable d, TextureRegion r) {
		return d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() == r;
	}
}
