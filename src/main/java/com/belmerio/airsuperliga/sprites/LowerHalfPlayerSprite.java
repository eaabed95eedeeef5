/*
 * Lets one touch pointer drag the lower-half player through a Box2D mouse joint anchored to the
 * pitch's halfwayLine body. touchDown converts screen coordinates to world pixels, accepts only
 * points below y 391 that fall inside the drawn square around the player, records the pointer and
 * runs a point query whose callback creates the joint. touchDragged moves the joint target for
 * that same pointer, and touchUp destroys the joint. The hit test uses pixelX and pixelY, which
 * only draw sets, so draw must have run before a touch can land.
 */
package com.belmerio.airsuperliga.sprites;

import core.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

public class LowerHalfPlayerSprite extends PlayerSprite {
	private final Vector3 touchPoint = new Vector3();

	private final Vector2 targetVector = new Vector2();
	private final MouseJointDef jointDef;
	private int pointer;

	public LowerHalfPlayerSprite(World world, float x, float y, Pitch pitch, String timeOfDay) {
		super(world, x, y);
		// game has to be assigned before loadAssets, because loadAssets reads game.prefs and
		// game.atlas and sets team, which maxForce reads below.
		this.game = (GameApp) Gdx.app.getApplicationListener();
		isHumanControlled = true;

		loadAssets(timeOfDay);

		jointDef = new MouseJointDef();
		jointDef.collideConnected = true;
		jointDef.bodyA = pitch.halfwayLine;
		jointDef.bodyB = body;
		// The pull scales with body mass and team strength, so at strength 4 the joint can apply
		// up to mass * 20000.
		jointDef.maxForce = body.getMass() * 5000 * team.strength;
		jointDef.frequencyHz = 5; // Springy.
		jointDef.dampingRatio = 0.9f; // Stable.
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		game.camera.unproject(touchPoint.set(x, y, 0));

		// Only touches below the middle line (in world pixels) can grab this player.
		if (touchPoint.y < 391f) {
		// Attaches the drag joint to this player's first fixture that really contains the touch
		// point, in place of a joint still held by another finger; returning false stops the query
		// there.
		QueryCallback callback = new QueryCallback() {
			@Override
			public boolean reportFixture(Fixture fixture) {
				// Fixtures live in meters while touchPoint is in pixels, hence the division by 32
				// here and in the target.
				if (fixture.getBody() != body || !fixture.testPoint(touchPoint.x / 32f, touchPoint.y / 32f)) return true;
				if (dragJoint != null) world.destroyJoint(dragJoint);
				jointDef.bodyB = fixture.getBody();
				jointDef.target.set(touchPoint.x / 32f, touchPoint.y / 32f);
				dragJoint = (MouseJoint) world.createJoint(jointDef);
				return false;
			}
		};

		// 38 pixels is half of the 76-pixel drawn size, so this box matches the sprite on screen;
		// a hit here returns true even when the query finds no fixture.
		if (touchPoint.x >= pixelX - 38f && touchPoint.x <= pixelX + 38f && touchPoint.y >= pixelY - 38f && touchPoint.y <= pixelY + 38f) {
			this.pointer = pointer;

			world.QueryAABB(callback, touchPoint.x / 32f, touchPoint.y / 32f, touchPoint.x / 32f, touchPoint.y / 32f);
				return true;
		}
	}

		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		if (this.pointer == pointer) {
			// The pointer can match while no joint exists, for example when the box was hit but
			// testPoint failed; then the event is not consumed.
			if (dragJoint == null) return false;

			game.camera.unproject(touchPoint.set(x, y, 0));

			// Drags past the middle line are ignored, so the joint keeps its last target on this
			// player's side.
			if (touchPoint.y < 391f) {
				dragJoint.setTarget(targetVector.set(touchPoint.x / 32f, touchPoint.y / 32f));
			}

			return true;
		}

		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		if (this.pointer == pointer) {
			if (dragJoint == null) return false;

			// Only the pointer that grabbed the player releases it, and dragJoint is cleared so
			// the next touchDown does not destroy a dead joint.
			world.destroyJoint(dragJoint);
			dragJoint = null;

			return true;
		}

		return false;
	}
}
