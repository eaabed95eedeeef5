/*
 * Wraps one dynamic Box2D circle body as the ball, built from pixel coordinates divided by 32, and
 * draws it from that body's position each frame. draw calls clampVelocity before reading the
 * position, so every render caps the speed and nudges a ball stuck against a side wall. Other
 * classes move the ball only through thin methods that forward to the body.
 */
package com.belmerio.airsuperliga.sprites;

import core.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

public class Ball{

    /**
     * Restitution 1 keeps the full normal speed on each bounce, while the damping values below are
     * what slow the ball over time.
     */
    private final float restitution = 1.0f;
    private final float density = 5.0f;
    private final float friction = 0.2f;
    private final float linearDamping = 1.0f;
    private final float angularDamping = 1.0f;
    private final GameApp game;
    private final Body body;
    private final TextureRegion region;
    private final TextureRegion shadowRegion;
    /**
     * Set by clampVelocity: 1 above 60 fps, otherwise delta times 60; at 30 fps that gives 0.0333
     * × 60 = 2, so both speed caps double.
     */
    float frameScale;

    private float pixelX, pixelY;

    /**
     * The sprite comes from the region named by regionName; the shadow region is "shadowPlayer"
     * plus timeOfDay. The ball starts moving 2 units/s straight up or down at random.
     */
    public Ball(World world, String regionName, float x, float y, String timeOfDay){
        game = (GameApp) Gdx.app.getApplicationListener();
        region = game.atlas.findRegion(regionName);
        shadowRegion = game.atlas.findRegion("shadowPlayer"+timeOfDay);
        body = createBody(world,x,y);
        if(MathUtils.random(0,1)==0)
            body.setLinearVelocity(0f,-2f);
        else body.setLinearVelocity(0f,2f);
    }

    /**
     * Converts pixels to world units by dividing by 32, so the 15 px radius becomes 0.46875 units.
     * The shape is disposed once the fixture exists, because Box2D copies it into the fixture.
     * Bullet mode turns on continuous collision so a fast ball does not tunnel through thin
     * chains.
     */
    private Body createBody (World world, float x, float y) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x/32f, y/32f);
        Body b = world.createBody(bodyDef);

        Shape shape = new CircleShape();
        shape.setRadius(15f/32f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.restitution = restitution;
        fixtureDef.density = density;
        fixtureDef.friction = friction;
        // Ball is category bit 2 and collides only with bits 0, 1, 4 and 5, so it passes through
        // the bit-3 halfway line chain in Pitch.
        fixtureDef.filter.categoryBits = (short)(1 << 2);
        fixtureDef.filter.maskBits = (short) (1 << 0 | 1 << 1 | 1 << 4 | 1 << 5);

        Fixture fixture = b.createFixture(fixtureDef);
        // Anyone reading the fixture's user data gets this Ball back.
        fixture.setUserData(this);
        b.setBullet(true);
        b.setLinearDamping(linearDamping);
        b.setAngularDamping(angularDamping);
        shape.dispose();
        return b;
    }

    public void draw(SpriteBatch batch){
        clampVelocity();
        pixelX = body.getPosition().x * 32;
        pixelY = body.getPosition().y * 32;
        // The shadow is drawn before the ball so the ball sits on top. It is 35 px wide rather
        // than 30 and shifted 2 px down.
        batch.draw(shadowRegion,pixelX-15,pixelY-15-2,35,35);
        region.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        // Origin (15, 15) is the centre of the 30×30 quad, so the body angle rotates the sprite
        // about its middle. The source rectangle is 30×30 from the region's corner.
        batch.draw(region.getTexture(), pixelX-15, pixelY-15, 15f, 15f, 30f, 30f, 1f, 1f,
                body.getAngle() * MathUtils.radiansToDegrees, region.getRegionX(), region.getRegionY(),
                30, 30, false, false);
    }

    public void clampVelocity() {
        if(1f/Gdx.graphics.getDeltaTime()>60f)
            frameScale = 1f;
        else
            frameScale = Gdx.graphics.getDeltaTime()*60f;
        // Only positive components are capped. At 60 fps a y speed above 50 becomes 50 and an x
        // speed above 25 becomes 25. Negative speeds pass unchanged.
        if(body.getLinearVelocity().y>frameScale*50f)
            body.setLinearVelocity(body.getLinearVelocity().x, frameScale*50f);
        if(body.getLinearVelocity().x>frameScale*25f)
            body.setLinearVelocity(frameScale*25f, body.getLinearVelocity().y);

        // push a ball resting against a side wall back into play
        if(body.getPosition().x-15f/32f<=3f/32f&&body.getLinearVelocity().x==0)
            body.setLinearVelocity(2f,body.getLinearVelocity().y);
        // The right wall test is the ball's edge at or past 437 px (13.65625 units). Because it
        // checks for an x speed of exactly 0, a ball still drifting is left alone.
        if(body.getPosition().x+15f/32f>=13.65625f&&body.getLinearVelocity().x==0)
            body.setLinearVelocity(-2f,body.getLinearVelocity().y);
    }

    public Vector2 getLinearVelocity(){
        return body.getLinearVelocity();
    }

    public Vector2 getPosition(){
        return body.getPosition();
    }

    public void setAngularVelocity(float angularVelocity) {
        body.setAngularVelocity(angularVelocity);
    }

    public void setLinearVelocity(float velocityX, float velocityY) {
        body.setLinearVelocity(velocityX, velocityY);
    }

    public void setTransform(float x, float y, float angle) {
        body.setTransform(x, y, angle);
    }
}
