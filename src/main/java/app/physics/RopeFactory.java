/*
 * Joins two existing bodies with a Box2D rope joint, scaling the length and both anchors by 32 as
 * BodyFactory does.
 */
package app.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;

public class RopeFactory {
    // 根据两个刚体和两个锚点（本地坐标）添加绳子连接
    public static Joint createRope(World world, Body bodyA, Body bodyB, Vector2 pointA, Vector2 pointB, float maxLength){
        RopeJointDef ropeJointDef = new RopeJointDef();
        ropeJointDef.bodyA = bodyA;
        ropeJointDef.bodyB = bodyB;
        // Keeps the two roped bodies able to collide with each other, which the joint default
        // would turn off.
        ropeJointDef.collideConnected = true;
        ropeJointDef.maxLength = maxLength/32;
        ropeJointDef.localAnchorA.set(pointA.x/32, pointA.y/32);
        ropeJointDef.localAnchorB.set(pointB.x/32, pointB.y/32);
        return world.createJoint(ropeJointDef);
    }
}
