/*
 * Base class for both player pieces. The constructor builds a dynamic, non-rotating circular Box2D
 * body at a pixel position, using 32 pixels per meter. loadAssets picks the team and textures from
 * preferences; subclasses must set game before calling it. draw centres the shadow and player
 * images on the body and stores the pixel position that subclasses use to hit-test touches. The
 * remaining methods pass values through to the body.
 */
package com.belmerio.airsuperliga.sprites;

import core.GameApp;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

public abstract class PlayerSprite {
	protected World world;
	protected Body body;

	protected float pixelX;
	protected float pixelY;

	protected GameApp game;
	protected TextureRegion playerTexture;
	protected TextureRegion shadowTexture;

	public Team team;
	public boolean isHumanControlled;
	/**
	 * Subclass touch handlers create and clear this joint; it is null while nobody is dragging the
	 * player.
	 */
	public MouseJoint dragJoint;

	public boolean isEnabled;
	public String playMode;

	/**
	 * Field initializers run before the constructor body, so createBody sees these values; later
	 * changes to the fields do not reach the existing fixture, which setRestitution handles.
	 */
	protected float restitution = 1;
	protected float density = 5;
	protected float friction = 0.2f;
	private float linearDamping = 1f;

	protected PlayerSprite(World world, float x, float y) {

		this.world = world;
		this.body = createBody(world, x, y);
	}

	private Body createBody(World world, float x, float y) {

		// Positions are given in pixels; the physics world uses 32 pixels per meter.
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x / 32f, y / 32f);
		Body body = world.createBody(bodyDef);

		CircleShape circleShape = new CircleShape();
		// 1.1875 m times 32 is 38 pixels, the same half-size used by draw and the touch hit box.
		circleShape.setRadius(1.1875f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.restitution = restitution;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.filter.categoryBits = 2;
		// 61 is binary 111101, which accepts categories 1, 4, 8, 16 and 32 but not 2, so two
		// player fixtures never collide with each other.
		fixtureDef.filter.maskBits = 61;

		// The sprite itself is stored as the fixture's user data.
		body.createFixture(fixtureDef).setUserData(this);
		body.setFixedRotation(true);
		body.setLinearDamping(linearDamping);
		// Box2D keeps its own copy of the shape in the fixture, so the shape can be disposed right
		// away.
		circleShape.dispose();
		return body;
	}

	protected void loadAssets(String timeOfDay) {
		this.playMode = game.prefs.getString("playMode");

		// In Tour mode the keys carry the league number, so liga 2 reads "teamSelected2" or
		// "team_22".
		if (playMode.equals("Tour")) {
			int liga = game.prefs.getInteger("liga");
			if (this instanceof LowerHalfPlayerSprite) {
				team = game.prefs.getTeam("teamSelected" + liga);
			} else {
				team = game.prefs.getTeam("team_2" + liga);
			}
		} else {
			if (this instanceof LowerHalfPlayerSprite) {
				team = game.prefs.getTeam("teamSelected");
				// isHuman is set only outside Tour mode and only for the lower-half player.
				team.isHuman = true;
			} else {
				team = game.prefs.getTeam("team_2");
			}
		}

		// Goals start at zero for each new sprite, whatever value was stored.
		team.goals = 0;

		playerTexture = game.atlas.findRegion(team.textureName);
		shadowTexture = game.atlas.findRegion("shadowPlayer" + timeOfDay);
	}

	public void draw(SpriteBatch batch) {
		// These cached pixel coordinates are the only source for the subclasses' touch hit box.
		pixelX = body.getPosition().x * 32f;
		pixelY = body.getPosition().y * 32f;

		// The 84-pixel shadow shares the player's left edge and sits 4 pixels lower, so it spans x
		// from -38 to +46 and y from -42 to +42 around the centre.
		batch.draw(shadowTexture, pixelX - 38f, pixelY - 38f - 4, 84f, 84f);
		batch.draw(playerTexture, pixelX - 38f, pixelY - 38f, 76f, 76f);
	}

	public Vector2 getVelocity() {
		return body.getLinearVelocity();
	}
	public Vector2 getPosition() {
		return body.getPosition();
	}

	public void setGravityScale(float gravity) {
		body.setGravityScale(gravity);
	}
	public void setLinearDamping(float linearDamping) {
		body.setLinearDamping(linearDamping);
	}
	public void setVelocityXY(float valX, float valY) {
		// Takes pixels per second and converts them to meters per second; setVelocity takes meters
		// directly.
		body.setLinearVelocity(valX / 32f, valY / 32f);
	}
	public void setVelocity(Vector2 vector) {
		body.setLinearVelocity(vector);
	}
	public void setRestitution(float restitution) {
		// Only the first fixture changes; createBody gives the body exactly one.
		body.getFixtureList().get(0).setRestitution(restitution);
	}
	public void setTransform(float posX, float posY, float angle) {
		// Position is in meters here, unlike the pixel arguments of the constructor.
		body.setTransform(posX, posY, angle);
	}

}
