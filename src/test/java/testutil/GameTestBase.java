package testutil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belmerio.airsuperliga.AndroidLauncher;

import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import core.GameApp;

/**
 * Starts the game as AndroidLauncher.onCreate does after its package check (which stays in force:
 * onCreate itself stops there): the activity is built without create(), libGDX runs on its
 * headless backend with the renderer stand-in, and the test thread drives the frames, each 1/60 s.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	public static final float FRAME = 1 / 60f;
	protected AndroidLauncher launcher;
	protected GameApp game;
	private InputProcessor inputProcessor;

	@Before
	public void startHeadless() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public ApplicationListener getApplicationListener() {
				return game;
			}
		};
		Gdx.gl = Gdx.gl20 = GlStandIn.create();
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return FRAME;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public void setInputProcessor(InputProcessor processor) {
				inputProcessor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return inputProcessor;
			}
		};
		launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
		launcher.initPreferences();
		Gdx.app.getPreferences("AirSuperliga").clear();
		Gdx.app.getPreferences("AirSuperliga").flush();
	}

	/**
	 * What onCreate does after the check, but for the GL view: the banner, consent and sign-in
	 * start, and the game is created and sized to its view.
	 */
	protected GameApp startGame() {
		for (String step : new String[] {"createBannerAd", "requestConsent", "initSignIn"}) {
			try {
				Method method = AndroidLauncher.class.getDeclaredMethod(step);
				method.setAccessible(true);
				method.invoke(launcher);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		game = new GameApp(launcher, launcher);
		game.create();
		game.resize(440, 782);
		return game;
	}

	/** Runs frames; the Android main looper runs what the game posted to it after each one. */
	protected void frames(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	private void frame() {
		game.render();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs frames until the shown screen is of the given type; fails after ten seconds of game
	 * time, not counting the frames while the asset manager is still loading (for up to a minute).
	 */
	protected <T extends Screen> T runUntil(Class<T> type) {
		long deadline = System.currentTimeMillis() + 60000;
		for (int i = 0; i < 600; i++) {
			if (!game.assets.isFinished() && System.currentTimeMillis() < deadline) i--;
			if (type.isInstance(game.getScreen())) return type.cast(game.getScreen());
			frame();
		}
		throw new AssertionError("never shown: " + type.getSimpleName() + ", still " + game.getScreen());
	}

	/** A finger down and up on the centre of an actor, through the stage as a player's touch. */
	protected void tap(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(point);
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	protected InputProcessor input() {
		return inputProcessor;
	}
}
