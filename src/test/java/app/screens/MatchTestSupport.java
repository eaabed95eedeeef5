package app.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.belmerio.airsuperliga.sprites.Ball;
import com.belmerio.airsuperliga.sprites.PlayerSprite;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import testutil.GameTestBase;

/**
 * Shared steps of the match tests: the match's sprites, whose setters place the ball for a goal,
 * and play against the computer, to the result or kick by kick.
 */
abstract class MatchTestSupport extends GameTestBase {

	protected void playUntil(BooleanSupplier condition, int maxFrames, String what) {
		// The condition is checked before each frame and once more after the last one.
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) play(1);
		if (!condition.getAsBoolean()) throw new AssertionError("never happened: " + what);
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
		// This waits, up to 2000 short pauses, until no goal is being celebrated and the clock is
		// in the first half of a second.
		for (int i = 0; i < 2000 && ((boolean) field(match, "isGoalPaused") || second(match) >= 0.5f); i++) pause(5);
		int home = home(match).team.goals, away = away(match).team.goals;
		shoot(match, north);
		// The goal is counted about 3 s of wall time later, so frames alone cannot time it. 8 s is
		// the limit.
		long deadline = System.currentTimeMillis() + 8000;
		while (home + away == home(match).team.goals + away(match).team.goals && System.currentTimeMillis() < deadline) pause(5);
		// Exactly one goal is expected, and only for the side that shot.
		assertEquals(north ? home + 1 : home, home(match).team.goals);
		assertEquals(north ? away : away + 1, away(match).team.goals);
	}

	/** The ball just over the north (or south) goal line, on its way into the net. */
	private void shoot(MatchScreen match, boolean north) {
		// x 6.875 is mid-field (220 px at 32 px a unit). y 23 is past the north goal line and 1.2
		// past the south one; velocity 3 carries the ball on into the net.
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
		// World to screen: x times 32, and y = 782 - y * 32. For example, y 12.2 gives screen 391.
		if (paddle.dragJoint == null) input().touchDown((int) (at.x * 32), (int) (782 - at.y * 32), 0, 0);
		// In the lower half, the finger aims 0.9 below the ball. Otherwise it waits at y 4.9,
		// screen 625.
		float y = ball.y < 12.2f ? ball.y - 0.9f : 4.9f;
		input().touchDragged((int) (ball.x * 32), (int) (782 - y * 32), 0);
		play(1);
	}

	/**
	 * Plays against the computer until half time, the end, or the 90 s are up. The ball left in one
	 * half for eleven seconds (three more would be a card) is put in a goal instead; from the 88th
	 * second the goals are made to leave the home side ahead by {@code lead} (1) or level (0), and the
	 * ball is then held still. No goal is placed late in the 45th or 91st second, which stop play.
	 */
	protected void playOn(MatchScreen match, int lead) {
		for (int i = 0; i < 20000; i++) {
			// The clock at 45 or past 90 ends play at the next frame.
			int clock = clock(match);
			// At 45 s, or past 90, one frame lets half time or the end register before the checks
			// below.
			if (clock == 45 || clock > 90) play(1);
			if (match.isHalfTime || match.isMatchOver || clock > 90) return;
			if ((boolean) field(match, "isGoalPaused")) {
				pause(5);
				continue;
			}
			int diff = home(match).team.goals - away(match).team.goals;
			// Where to place a goal is decided by diff < lead. For lead 1 and diff 0, the home
			// side scores. For lead 0, whichever side is behind scores.
			if (((long) field(match, "homeSideTime") >= 11 || (long) field(match, "awaySideTime") >= 11
					|| clock >= 88 && (lead == 0 ? diff != 0 : diff < 1))
					&& !((clock == 44 || clock == 90) && second(match) >= 0.5f))
				score(match, diff < lead);
			else if (clock >= 88)
				hold(match);
			else
				defend(match);
		}
		// 20000 iterations is the cap before the test gives up.
		throw new AssertionError("the match went on and on");
	}

	/** The ball kept still on the halfway line for a frame, so that no late goal changes the score. */
	protected void hold(MatchScreen match) {
		ball(match).setTransform(6.875f, 12.2f, 0);
		ball(match).setLinearVelocity(0, 0);
		play(1);
	}

	/** The result dialog, which follows the interstitial, showing the score: away side first. */
	protected void awaitResult(MatchScreen match) {
		// The result reads away side first, for example "River Plate   5 - 6   Boca Juniors".
		String result = away(match).team.name + "   " + away(match).team.goals + " - " + home(match).team.goals + "   " + home(match).team.name;
		playUntil(() -> shows(result), 900, "the result " + result);
	}

	/**
	 * One shoot-out kick: a finger in the zone that waits for it (top for a home kick, bottom for an
	 * away kick), then the ball put in the net or held away from it until the kick is over.
	 */
	protected void kick(MatchScreen match, boolean scored) {
		boolean homeKick = field(match, "isHomeTurn");
		// 782 - 50 = 732, so the two zones mirror each other.
		touch(220, homeKick ? 50 : 732);
		if (scored) shoot(match, homeKick);
		// The loop ends once the turn passes. A missed kick holds the ball still at x 1 on the
		// halfway line every frame until then.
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
