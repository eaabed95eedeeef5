package testutil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.time.Duration;
import java.util.function.Predicate;

import android.os.Looper;

import org.junit.Before;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.screens.MainMenuScreen;
import app.screens.MatchScreen;
import app.screens.StageScreen;
import app.screens.TeamSetupScreen;

/**
 * The menu tests' way to the controls a player sees: the game starts to its main menu, and
 * buttons are found on the shown stage by their text or icon.
 */
public abstract class MenuTestBase extends GameTestBase {

	/** Each new screen sizes its viewport from the view, as on a device of the game's size. */
	@Before
	public void viewSize() {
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
	}

	protected void startToMainMenu() {
		startGame();
		runUntil(MainMenuScreen.class);
		frames(2);
	}

	/**
	 * Taps, then lets a dialog finish fading in or out. The match screen leaves the camera's
	 * matrix scaled for its nets after drawing; it is made again first, as each frame does, so the
	 * touch lands where the actor is shown.
	 */
	protected void press(Actor actor) {
		assertNotNull("nothing shown to press", actor);
		game.camera.update();
		tap(actor);
		frames(30);
	}

	/** Frames with the Android clock moving along, so the ads' delayed steps come due. */
	protected void play(int count) {
		for (int i = 0; i < count; i++) {
			frames(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
	}

	/**
	 * PARTIDO with the given players in the first league, play (after the interstitial), and the
	 * first touch that starts the match.
	 */
	protected MatchScreen startFriendly(String players) {
		press(button("PARTIDO"));
		press(button(players));
		press(button("SELECCIONA LA LIGA"));
		runUntil(TeamSetupScreen.class);
		frames(2);
		tap(icon("playSmall"));
		for (int i = 0; i < 300 && !(game.getScreen() instanceof MatchScreen); i++) play(1);
		frames(2);
		input().touchDown(220, 20, 0, 0);
		input().touchUp(220, 20, 0, 0);
		frames(2);
		return (MatchScreen) game.getScreen();
	}

	/** Scrolls the list holding the actor, as a finger would, until the actor is shown. */
	protected void scrollTo(Actor actor) {
		Actor list = actor;
		while (!(list.getParent() instanceof ScrollPane)) list = list.getParent();
		Vector2 at = actor.localToAscendantCoordinates(list, new Vector2());
		((ScrollPane) list.getParent()).scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
		((ScrollPane) list.getParent()).updateVisualScroll();
		frames(1);
	}

	/** The top shown actor of a type on the current screen's stage that passes the test, or null. */
	protected <T extends Actor> T find(Class<T> type, Predicate<T> test) {
		return find(((StageScreen) game.getScreen()).stage.getRoot(), type, test, null);
	}

	private static <T extends Actor> T find(Actor actor, Class<T> type, Predicate<T> test, T found) {
		if (!actor.isVisible()) return found;
		if (type.isInstance(actor) && test.test(type.cast(actor))) found = type.cast(actor);
		if (actor instanceof Group)
			for (int i = 0; i < ((Group) actor).getChildren().size; i++)
				found = find(((Group) actor).getChildren().get(i), type, test, found);
		return found;
	}

	protected TextButton button(String text) {
		return find(TextButton.class, b -> b.getText().toString().equals(text));
	}

	protected Label label(String text) {
		return find(Label.class, l -> l.getText().toString().equals(text));
	}

	/** An image button by its picture, the atlas region it was built with. */
	protected ImageButton icon(String region) {
		return find(ImageButton.class, b -> shows(b, region));
	}

	protected boolean shows(ImageButton button, String region) {
		return button.getStyle().imageUp instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) button.getStyle().imageUp).getRegion() == game.atlas.findRegion(region);
	}
}
