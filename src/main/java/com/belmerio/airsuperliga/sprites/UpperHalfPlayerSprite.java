/*
 * Mirrors the lower-half player for the upper half of the pitch. Only touches above y 391 can grab
 * or steer it, through a mouse joint anchored to the pitch's halfwayLine body. Its team comes from
 * the "team_2" preference keys, and isHumanControlled stays at its default false. The pointer
 * recorded in touchDown ties the later touchDragged and touchUp calls to the same finger, and the
 * hit box depends on pixelX and pixelY set by draw.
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

public class UpperHalfPlayerSprite extends PlayerSprite {

	private final Vector3 touchPoint = new Vector3();
	private final Vector2 targetVector = new Vector2();
	private final MouseJointDef jointDef;

	private int pointer;

	public UpperHalfPlayerSprite(World world, float x, float y, Pitch pitch, String timeOfDay) {
		super(world, x, y);
		// game has to be assigned before loadAssets, because loadAssets reads game.prefs and
		// game.atlas and sets team, which maxForce below depends on.
		this.game = (GameApp) Gdx.app.getApplicationListener();

		loadAssets(timeOfDay);


		jointDef = new MouseJointDef();
		jointDef.collideConnected = true;
		jointDef.bodyA = pitch.halfwayLine;
		jointDef.bodyB = body;
		// At team strength 4 the joint can pull with up to mass * 20000.
		jointDef.maxForce = body.getMass() * 5000 * team.strength;
		jointDef.frequencyHz = 5; // Springy.
		jointDef.dampingRatio = 0.9f; // Stable.
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		game.camera.unproject(touchPoint.set(x, y, 0));
		// Only touches above the middle line (in world pixels) can grab this player.
		if (touchPoint.y > 391f) {
			// Creates the joint on this player's first fixture that contains the touch point, in
			// place of a joint still held by another finger, then stops the AABB query by returning
			// false.
			QueryCallback callback = new QueryCallback() {
				@Override
				public boolean reportFixture(Fixture fixture) {
					// Fixture tests work in meters, while touchPoint is in world pixels.
					if (fixture.getBody() != body || !fixture.testPoint(touchPoint.x / 32f, touchPoint.y / 32f))
						return true;
					if (dragJoint != null)
						world.destroyJoint(dragJoint);
					jointDef.bodyB = fixture.getBody();
					jointDef.target.set(touchPoint.x / 32f, touchPoint.y / 32f);
					dragJoint = (MouseJoint) world.createJoint(jointDef);
					return false;
				}
			};

			// The box is the 76-pixel drawn square; a hit claims the pointer and returns true even
			// if the query then creates no joint.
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
			// A matching pointer with no joint, for example after testPoint failed, leaves the
			// event unconsumed.
			if (dragJoint == null) return false;
			game.camera.unproject(touchPoint.set(x, y, 0));
			// Drags that cross below the middle line leave the target at its last point on this
			// side.
			if (touchPoint.y > 391f) {
				dragJoint.setTarget(targetVector.set(touchPoint.x / 32f, touchPoint.y / 32f));
			}
			return true;
		}

		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {

		if (this.pointer == pointer) {
			if (dragJoint == null) return false;
			// Clearing the field after destroying the joint keeps the next touchDown from
			// destroying it a second time.
			world.destroyJoint(dragJoint);
			dragJoint = null;
			return true;
		}

		return false;
	}
}
