package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.belmerio.airsuperliga.sprites.PlayerSprite;
import com.belmerio.airsuperliga.sprites.UpperHalfPlayerSprite;

import org.junit.Test;

/** A friendly match for two players, each with a finger on a paddle. */
public class TwoPlayerMatchTest extends MatchTestSupport {

	@Test
	public void bothPaddlesFollowTheirOwnFingerInTheirOwnHalf() {
		openSetup("PARTIDO", "2 JUGADORES");
		assertEquals("player2", game.prefs.getString("component"));
		MatchScreen match = startMatch();
		PlayerSprite lower = home(match), upper = away(match);
		assertTrue(upper instanceof UpperHalfPlayerSprite);
		touch(220, 391);
		play(1);

		// The upper player's finger (pointer 1) on the upper paddle at 220,651.67, the lower
		// player's (pointer 0) on the lower one at 220,195; both drag.
		input().touchDown(220, 130, 1, 0);
		input().touchDown(220, 587, 0, 0);
		input().touchDragged(100, 100, 1);
		input().touchDragged(340, 650, 0);
		play(90);
		// assertAt measures in pixels with y upward, so screen y 100 is 682 and screen y 650 is
		// 132.
		assertAt(upper, 100, 682);
		assertAt(lower, 340, 132);

		// A finger dragged over the halfway line leaves its paddle at its last point in its half.
		input().touchDragged(300, 600, 1);
		input().touchDragged(120, 200, 0);
		play(90);
		assertAt(upper, 100, 682);
		assertAt(lower, 340, 132);

		// Lifted fingers let the paddles go.
		input().touchUp(300, 600, 1, 0);
		input().touchUp(120, 200, 0, 0);
		assertEquals(null, upper.dragJoint);
		assertEquals(null, lower.dragJoint);

		// A finger on the ball lying in a paddle's touch box grabs nothing; a second finger on the
		// paddle takes it over, and its lifting leaves no joint behind.
		play(1);
		// The paddle's position in pixels. The ball is put one unit (32 px) up and right of it,
		// inside its touch box.
		Vector2 at = lower.getPosition().cpy().scl(32);
		ball(match).setTransform((at.x + 32) / 32, (at.y + 32) / 32, 0);
		input().touchDown((int) at.x + 32, 782 - (int) at.y - 32, 2, 0);
		assertEquals(null, lower.dragJoint);
		World world = field(match, "world");
		int joints = world.getJointCount();
		input().touchDown((int) at.x, 782 - (int) at.y, 0, 0);
		input().touchDown((int) at.x, 782 - (int) at.y, 2, 0);
		input().touchUp((int) at.x, 782 - (int) at.y, 2, 0);
		// The second finger's lifting leaves the world's joint count as it was.
		assertEquals(joints, world.getJointCount());
	}

	private static void assertAt(PlayerSprite paddle, float x, float y) {
		Vector2 at = paddle.getPosition().cpy().scl(32);
		// The tolerance is 12 px on each axis.
		assertEquals(x, at.x, 12);
		assertEquals(y, at.y, 12);
	}
}
