/*
 * Computer-controlled paddle that steers its inherited body with a MouseJoint. initialize must run
 * first: it derives force and speed from team strength and difficulty and creates the joint. After
 * that, update is called once per frame with the ball. For 700 ms after markKick, while the ball
 * is near a side, update retreats towards the own goal line; otherwise decideMove picks chasing,
 * stepping back to centre, or guardGoal. Nearly every path ends in moveTowards, which moves the
 * joint target by a limited step.
 */
package com.belmerio.airsuperliga.sprites;

import core.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

public class OpponentAi extends PlayerSprite {
    private float speed=1f;
    public String difficulty;
    private double lastUpdateMillis;
    private float boostSpeed=1f;
    /**
     * Milliseconds between new random guard positions; initialize divides a per-difficulty base by
     * the force factor.
     */
    private float retargetIntervalMs=500f;
    private float maxForce;
    private float frequencyHz;
    /**
     * The guard position, kept in pixels; guardGoal divides it by 32.
     */
    private int targetX;
    private int targetY;
    private float deltaX;
    private float deltaY;
    private float distance;
    private float frameScale;
    private float ballSpeedLimit;
    private long lastKickTime;
    private boolean nearGoal;

    public OpponentAi(World world, float opX, float opY, String timeOfDay){
        super(world,opX, opY);
        game = (GameApp) Gdx.app.getApplicationListener();
        loadAssets(timeOfDay);
    }

    /**
     * The joint pulls the paddle towards its target; bodyA is the static halfway line body, used
     * only as the anchor. The paddle is teleported to the joint's start point (220, 651.67 pixels)
     * so it does not snap across the field.
     */
    private MouseJoint createMouseJoint(World world, Pitch pitch) {
        MouseJointDef jointDef = new MouseJointDef();
        jointDef.bodyA = pitch.halfwayLine;
        jointDef.bodyB = body;
        jointDef.collideConnected = true;
        jointDef.maxForce = maxForce;
        jointDef.frequencyHz = frequencyHz;
        jointDef.dampingRatio = 0.9f;
        jointDef.target.set(6.875f,20.364582f);
        body.setTransform(6.875f,20.364582f,0);
        return (MouseJoint) world.createJoint(jointDef);
    }

    /**
     * Chases the given target at full speed only when the ball is vertically within strength ×
     * 26.5 px and in the upper half. With strength 4 that is 106 px, or 3.3125 units. Otherwise it
     * drifts to the guard point at speed / 1.5. The parameters shadow the fields, so the fields
     * are reached through this.
     */
    private boolean guardGoal(float opX, float opY, float targetX, float targetY, Ball ball){
        // pick a new random guard position periodically
        if(System.currentTimeMillis()-lastUpdateMillis>retargetIntervalMs){
            lastUpdateMillis = System.currentTimeMillis();
            // The guard box is x 146–275 px and y 680–710 px, which is 4.56–8.59 by 21.25–22.19
            // units.
            this.targetX = MathUtils.random(146,275);
            this.targetY = MathUtils.random(680,710);
        }

        if(Math.abs(ball.getPosition().y-opY)<team.strength*53f/2f/32f&&targetY>12.21875f){
            moveTowards(opX, opY, targetX, targetY, speed);
        }else moveTowards(opX, opY, this.targetX/32f, this.targetY/32f, speed /1.5f);
        return true;
    }

    /**
     * halfStageX is the centre of the 13.75-unit field. The first two branches fire when the ball
     * is more than 5.978 units from centre, below x 0.897 or above 12.853, and within 1.65625
     * units sideways of the paddle. Either the ball is level within 1.1875 or it is past y 20.36;
     * the paddle then steps to centre x at its own height. The third branch stores nearGoal and
     * gives up, moving nothing, when the ball is below 0.9375. Otherwise control falls through to
     * the half check.
     */
    private boolean decideMove(float opX, float opY, float targetX, float targetY, Ball ball){
        float halfStageX = 6.875f;
        if(Math.abs(halfStageX-targetX)>5.978261f
                &&Math.abs(targetX-opX)<=1.65625f
                &&(targetY>=opY-1.1875f&&targetY<=opY+1.1875f)){
            return moveTowards(opX, opY, halfStageX, opY, speed);
        }
        else if(Math.abs(halfStageX-targetX)>5.978261f
                &&targetY>20.364582f
                &&Math.abs(targetX-opX)<=1.65625f){
            return moveTowards(opX, opY, halfStageX, opY, speed);
        }
        else if(nearGoal=(targetX<2.75f||targetX>11f)){
            if(targetY<0.9375f){
                return false;
            }
        }
        // A ball in the upper half but below the paddle is chased harder the slower it moves
        // vertically. On hard, ballSpeedLimit is 10, so a ball at 15 gets boostSpeed × 1.8, and
        // one at 40 or more makes the paddle guard instead. A ball above the paddle is chased at
        // normal speed.
        if(targetY>12.21875f){
            if(targetY<opY){
                if(Math.abs(ball.getLinearVelocity().y)<ballSpeedLimit){
                    return moveTowards(opX, opY, targetX, targetY, boostSpeed *2f);
                }else if(Math.abs(ball.getLinearVelocity().y)<ballSpeedLimit *2f){
                    return moveTowards(opX, opY, targetX, targetY, boostSpeed *1.8f);
                }else if(Math.abs(ball.getLinearVelocity().y)<ballSpeedLimit *3f){
                    return moveTowards(opX, opY, targetX, targetY, boostSpeed *1.5f);
                }else if(Math.abs(ball.getLinearVelocity().y)<ballSpeedLimit *4f){
                    return moveTowards(opX, opY, targetX, targetY, boostSpeed *1.3f);
                }else return guardGoal(opX, opY, targetX, opY, ball);
            }else return moveTowards(opX, opY, targetX, targetY, speed);
        }
        else {
            return guardGoal(opX, opY, targetX, targetY, ball);
        }
    }

    /**
     * The step limit is min(31.25, 13.75 × frameScale) / (100 / speedForce + random 0–10). At 60
     * fps with speedForce 8 and a roll of 0, that is 13.75 / 12.5 = 1.1 units. A farther target is
     * pulled back to a point that far along the line to it.
     */
    private boolean moveTowards(float opX, float opY, float targetX, float targetY, float speedForce){
        if(1f/Gdx.graphics.getDeltaTime()>60f)
            frameScale = 1f;
        else
            frameScale = Gdx.graphics.getDeltaTime()*60f;
        final float limitVelocity = Math.min(1000f/32f,440f*frameScale/32f)/(100/speedForce+ MathUtils.random(10));
        deltaX = targetX-opX;
        deltaY = targetY-opY;
        distance = (float)Math.sqrt(deltaX*deltaX+deltaY*deltaY);
        if(distance>limitVelocity){
            targetX = opX+limitVelocity/distance*deltaX;
            targetY = opY+limitVelocity/distance*deltaY;
        }
        dragJoint.setTarget(new Vector2(targetX, targetY));
        return true;
    }

    public void update(Ball ball){
        // nearGoal is recomputed from the ball, so the value decideMove stored last frame does not
        // carry over.
        nearGoal = ball.getPosition().x<2.75f||ball.getPosition().x>11f;
        // shortly after a kick near a side, fall back towards the own goal line
        if(System.currentTimeMillis()-lastKickTime<700&&nearGoal){
            // Maps ball x 0–13.75 onto 3.4375–10.3125. The paddle follows the ball sideways at
            // half range about the centre, on the joint's start height.
            moveTowards(body.getPosition().x, body.getPosition().y,
                    (float)(ball.getPosition().x/13.75*6.875+3.4375),20.364582f, speed);
            return;
        }
        decideMove(pixelX/32f, pixelY/32f, ball.getPosition().x, ball.getPosition().y, ball);
    }

    public void initialize(Pitch pitch){
        // Team strength is clamped to 3.5–4.5. An enabled, human-controlled paddle gets 20% more.
        float forceFactor=team.strength;
        if(forceFactor>4.5f) forceFactor=4.5f;
        if(forceFactor<3.5f) forceFactor=3.5f;
        if(isEnabled&&isHumanControlled){
            forceFactor=forceFactor*1.2f;
        }
        maxForce = body.getMass()*5000*forceFactor;
        frequencyHz = 5f;
        // difficulty must be set before this call. An unknown value keeps the defaults and leaves
        // ballSpeedLimit at 0, so every graded chase in decideMove fails and falls to guardGoal.
        // On hard with strength 4 the values are speed 12, boost 16, 250 ms and limit 10.
        if(difficulty.equals("easy")){
            speed=2f*forceFactor;
            boostSpeed=speed;
            retargetIntervalMs=1600f/forceFactor;
            ballSpeedLimit=5f;
        }else if(difficulty.equals("medium")){
            speed=2.5f*forceFactor;
            boostSpeed=3f*forceFactor;
            retargetIntervalMs=1300f/forceFactor;
            ballSpeedLimit=7.5f;
        }else if(difficulty.equals("hard")){
            speed=3f*forceFactor;
            boostSpeed=4f*forceFactor;
            retargetIntervalMs=1000f/forceFactor;
            ballSpeedLimit=10f;
        }
        dragJoint = createMouseJoint(world, pitch);
        // Zero keeps the retreat in update off until markKick is called.
        lastKickTime=0;
    }

    public void markKick() {
        lastKickTime = System.currentTimeMillis();
    }
}
