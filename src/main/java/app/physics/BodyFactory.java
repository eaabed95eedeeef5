/*
 * Builds a Box2D body with one box fixture, dividing position and size by 32 before passing them
 * to the world, and frees the temporary shape afterwards.
 */
package app.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public final class BodyFactory {
    // 根据点在世界创建矩形的刚体
    public static Body createBox(World world, float x, float y,
                                 float w, float h, boolean isStatic, boolean fixedRotation,
                                 short groupIndex,
                                 float density, float restitution, float friction){
        // -----刚体----- //
        BodyDef bodyDef = new BodyDef();
        // Static bodies never move; any other body is made dynamic, so this method cannot create
        // kinematic bodies.
        if(isStatic) {
            bodyDef.type = BodyDef.BodyType.StaticBody;
        }else{
            bodyDef.type = BodyDef.BodyType.DynamicBody;
        }
        bodyDef.position.set(x/32, y/32);
        bodyDef.fixedRotation = fixedRotation;
        Body body = world.createBody(bodyDef);

        // -----刚体形状----- //
        PolygonShape boxShape = new PolygonShape();
        // setAsBox takes half-extents: w = 64 gives 64/2/32 = 1, so the box spans 2 units wide,
        // centred on the body position.
        boxShape.setAsBox((w/2)/32, (h/2)/32);


        // -----夹具----- //
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;
        fixtureDef.shape = boxShape;
        // Bodies sharing a positive groupIndex always collide, and those sharing a negative one
        // never do.
        fixtureDef.filter.groupIndex = groupIndex;

        // -----附加物体夹具到刚体----- //
        body.createFixture(fixtureDef);

        // -----destroy shape----- //
        boxShape.dispose();

        return body;
    }

}
