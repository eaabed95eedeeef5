package app.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belmerio.airsuperliga.sprites.Ball;
import com.belmerio.airsuperliga.sprites.PlayerSprite;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import testutil.GameTestBase;
import ui.TeamPicker;

/**
 * Shared steps of the match tests: the way from the main menu to a match through the real
 * buttons and dialogs, finger touches in screen pixels (440x782, y down), frames with the Android
 * clock moving along, and the match's sprites, whose setters place the ball for a goal.
 */
abstract class MatchTestSupport extends GameTestBase {

	/**
	 * As on a phone: the paddles unproject touches through the camera, which reads the view size,
	 * and the match catches the back key.
	 */
	@Before
	public void phone() {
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
		final Input base = Gdx.input;
		Gdx.input = new MockInput() {
			private boolean catchBack;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				base.setInputProcessor(processor);
			}

			@Override
			public InputProcessor getInputProcessor() {
				return base.getInputProcessor();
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
	}

	/** Frames of game time; the Android clock moves with them, so posted ad steps come due. */
	protected void play(int count) {
		for (int i = 0; i < count; i++) {
			frames(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
	}

	protected void playUntil(BooleanSupplier condition, int maxFrames, String what) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) play(1);
		if (!condition.getAsBoolean()) throw new AssertionError("never happened: " + what);
	}

	/** Main menu, then PARTIDO (1 or 2 players) or PENALES, the first league: TeamSetupScreen. */
	protected void openSetup(String mode, String players) {
		if (game == null) startGame();
		runUntil(MainMenuScreen.class);
		play(2);
		press(button(mode));
		play(2);
		if (players != null) {
			press(button(players));
			play(2);
		}
		press(button("SELECCIONA LA LIGA"));
		runUntil(TeamSetupScreen.class);
		play(2);
	}

	/** Taps a card of the second team picker, TU OPONENTE. */
	protected void pickOpponent(int index) {
		TeamPicker picker = all(screen().stage.getRoot(), TeamPicker.class).get(1);
		Table cards = (Table) all(picker, ScrollPane.class).get(0).getActor();
		press(cards.getChild(index));
	}

	/** The play button of the setup bar; the match starts once the interstitial has closed. */
	protected MatchScreen startMatch() {
		press(icon("playSmall"));
		MatchScreen match = runUntil(MatchScreen.class);
		play(2);
		return match;
	}

	protected StageScreen screen() {
		return (StageScreen) game.getScreen();
	}

	protected TextButton button(String text) {
		return find(screen().stage.getRoot(), TextButton.class, text);
	}

	protected ImageButton icon(String region) {
		return find(screen().stage.getRoot(), ImageButton.class, region);
	}

	/** Whether a label or button with this text is on the shown screen's stage. */
	protected boolean shows(String text) {
		for (Actor actor : all(screen().stage.getRoot(), Actor.class))
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)
					|| actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text))
				return true;
		return false;
	}

	/** The last visible actor of the type whose text or picture is the given one, under a root. */
	protected <T extends Actor> T find(Actor root, Class<T> type, String name) {
		T found = null;
		for (T actor : all(root, type)) {
			if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(name)) found = actor;
			if (actor instanceof ImageButton && ((ImageButton) actor).getStyle().imageUp instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((ImageButton) actor).getStyle().imageUp).getRegion() == game.atlas.findRegion(name))
				found = actor;
		}
		if (found == null) throw new AssertionError("not shown: " + name);
		return found;
	}

	/** The visible actors of a type under a root, in drawing order. */
	protected static <T extends Actor> List<T> all(Actor root, Class<T> type) {
		List<T> list = new ArrayList<>();
		if (!root.isVisible()) return list;
		if (type.isInstance(root)) list.add(type.cast(root));
		if (root instanceof Group)
			for (Actor child : ((Group) root).getChildren()) list.addAll(all(child, type));
		return list;
	}

	/**
	 * A finger down and up on an actor's centre, through the screen's input processor. The view
	 * shows the 440x782 world unscaled, so a screen point is the stage point with y turned down.
	 */
	protected void press(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		touch((int) point.x, (int) (782 - point.y));
	}

	/** A finger down and up on the shown screen at a screen point. */
	protected void touch(int x, int y) {
		input().touchDown(x, y, 0, 0);
		input().touchUp(x, y, 0, 0);
	}

	protected Ball ball(MatchScreen match) {
		return field(match, "ball");
	}

	protected PlayerSprite home(MatchScreen match) {
		return field(match, "homePlayer");
	}

	protected PlayerSprite away(MatchScreen match) {
		return field(match, "awayPlayer");
	}

	protected int clock(MatchScreen match) {
		return field(match, "elapsedTicks");
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Puts the ball over a goal line (north: the home side scores) and runs frames until the match
	 * counts the goal, three seconds of wall time later as the screen times it. The ball goes in
	 * early in a second of the clock, so the clock stops for the goal before that second ends.
	 */
	protected void score(MatchScreen match, boolean north) {
		for (int i = 0; i < 2000 && ((boolean) field(match, "isGoalPaused") || second(match) >= 0.5f); i++) pause(5);
		int home = home(match).team.goals, away = away(match).team.goals;
		shoot(match, north);
		long deadline = System.currentTimeMillis() + 8000;
		while (home + away == home(match).team.goals + away(match).team.goals && System.currentTimeMillis() < deadline) pause(5);
		assertEquals(north ? home + 1 : home, home(match).team.goals);
		assertEquals(north ? away : away + 1, away(match).team.goals);
	}

	/** The ball just over the north (or south) goal line, on its way into the net. */
	private void shoot(MatchScreen match, boolean north) {
		ball(match).setTransform(6.875f, north ? 23f : 1.2f, 0);
		ball(match).setLinearVelocity(0, north ? 3f : -3f);
	}

	/** How far the clock is into its current second. */
	protected float second(MatchScreen match) {
		return field(match, "frameTimer");
	}

	/** A frame, then a wait of some milliseconds of wall time, which the goal celebration counts in. */
	private void pause(long millis) {
		play(1);
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A player's finger on the lower paddle, one frame: it follows the ball from below while the
	 * ball is in the lower half and waits in front of the goal otherwise.
	 */
	protected void defend(MatchScreen match) {
		PlayerSprite paddle = home(match);
		Vector2 at = paddle.getPosition(), ball = ball(match).getPosition();
		if (paddle.dragJoint == null) input().touchDown((int) (at.x * 32), (int) (782 - at.y * 32), 0, 0);
		float y = ball.y < 12.2f ? ball.y - 0.9f : 4.9f;
		input().touchDragged((int) (ball.x * 32), (int) (782 - y * 32), 0);
		play(1);
	}

	/**
	 * Plays against the computer until half time, the end, or the 90 s are up. The ball left in one
	 * half for eleven seconds (three more would be a card) is put in a goal instead; from the 88th
	 * second the goals are made to leave the home side ahead by {@code lead} (1) or level (0). No
	 * goal is placed late in the 45th or 91st second, which stop play.
	 */
	protected void playOn(MatchScreen match, int lead) {
		for (int i = 0; i < 20000; i++) {
			// The clock at 45 or past 90 ends play at the next frame.
			int clock = clock(match);
			if (clock == 45 || clock > 90) play(1);
			if (match.isHalfTime || match.isMatchOver || clock > 90) return;
			if ((boolean) field(match, "isGoalPaused")) {
				pause(5);
				continue;
			}
			int diff = home(match).team.goals - away(match).team.goals;
			if (((long) field(match, "homeSideTime") >= 11 || (long) field(match, "awaySideTime") >= 11
					|| clock >= 88 && (lead == 0 ? diff != 0 : diff < 1))
					&& !((clock == 44 || clock == 90) && second(match) >= 0.5f))
				score(match, diff < lead);
			else
				defend(match);
		}
		throw new AssertionError("the match went on and on");
	}

	/** The result dialog, which follows the interstitial, showing the score: away side first. */
	protected void awaitResult(MatchScreen match) {
		String result = away(match).team.name + "   " + away(match).team.goals + " - " + home(match).team.goals + "   " + home(match).team.name;
		playUntil(() -> shows(result), 900, "the result " + result);
	}

	/**
	 * One shoot-out kick: a finger in the zone that waits for it (top for a home kick, bottom for an
	 * away kick), then the ball put in the net or held away from it until the kick is over.
	 */
	protected void kick(MatchScreen match, boolean scored) {
		boolean homeKick = field(match, "isHomeTurn");
		touch(220, homeKick ? 50 : 732);
		if (scored) shoot(match, homeKick);
		for (int i = 0; i < 1200 && (boolean) field(match, "isHomeTurn") == homeKick; i++) {
			if (!scored) {
				ball(match).setTransform(1f, 12.2f, 0);
				ball(match).setLinearVelocity(0, 0);
			}
			play(1);
		}
		if ((boolean) field(match, "isHomeTurn") == homeKick) throw new AssertionError("the kick never ended");
		play(2);
	}
}
