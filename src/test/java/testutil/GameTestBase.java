package testutil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belmerio.airsuperliga.AndroidLauncher;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		}, config);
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

	/** What onCreate hands to libGDX after the check: the game, created and sized to its view. */
	protected GameApp startGame() {
		game = new GameApp(launcher, launcher);
		game.create();
		game.resize(440, 782);
		return game;
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) game.render();
	}

	/** Runs frames until the shown screen is of the given type; fails after ten seconds of game time. */
	protected <T extends Screen> T runUntil(Class<T> type) {
		for (int i = 0; i < 600; i++) {
			if (type.isInstance(game.getScreen())) return type.cast(game.getScreen());
			game.render();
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
