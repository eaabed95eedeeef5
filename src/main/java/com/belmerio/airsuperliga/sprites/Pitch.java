/*
 * Builds the field's static Box2D walls from pixel coordinates divided by 32. Two three-segment
 * side chains, each with round posts at their outer corners, leave open x 125–305 px at y 56 and y
 * 726. Boundary lines run along y 0 and 782 px, and a halfway line at 391 px is kept in
 * halfwayLine. Every wall and post uses category bit 0. The halfway line uses bit 3, which Ball's
 * mask omits and OpponentAi uses as its joint anchor.
 */
package com.belmerio.airsuperliga.sprites;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import app.physics.BodyFactory;

public class Pitch{

    private final float restitution = 0;
    private final float density = 0;
    private final float friction = 0.3f;
    public Body halfwayLine;
    public String timeOfDay;

    public  Pitch(World world, String timeOfDay){
        this.timeOfDay=timeOfDay;
        // Left chain: top stub from x 125 to the wall, down x = 0, then out to x 125 at the
        // bottom.
        Vector2[] v = new Vector2[4];
        v[0] = new Vector2(125/32f,726/32f);
        v[1] = new Vector2(0/32f,726/32f);
        v[2] = new Vector2(0/32f,56/32f);
        v[3] = new Vector2(125/32f,56f/32f);
        createChain(world,v, (short)(1<<0),restitution);
        // A 15 px post sits on each corner of the chain.
        createPost(world,v[1].x*32f,v[1].y*32f,15f);
        createPost(world,v[2].x*32f,v[2].y*32f,15f);
        v[0]=new Vector2(305/32f,56/32f);
        v[1]=new Vector2(440/32f,56/32f);
        v[2]=new Vector2(440/32f,726/32f);
        v[3]=new Vector2(305/32f,726/32f);
        createChain(world,v, (short)(1<<0),restitution);
        // Only when timeOfDay is "day" is an extra BodyFactory box with category bit 0 added; any
        // other value skips it.
        if(timeOfDay.equals("day")) BodyFactory.createBox(world,0f,-30f,366.66666f,2f, true,true,(short)(1<<0),1f,1f,1f);
        // v now holds the right chain, so these posts sit at (440, 56) and (440, 726) px.
        createPost(world,v[1].x*32f,v[1].y*32f,15f);
        createPost(world,v[2].x*32f,v[2].y*32f,15f);
        v = new Vector2[2];
        v[0]=new Vector2(0/32f, 12.21875f);
        v[1]=new Vector2(13.75f,12.21875f);
        halfwayLine = createChain(world,v, (short)(1<<3),restitution);
        // The two-element array is reused for the boundary lines at y 0 and y 24.4375, which is
        // 782 px.
        v[0] = new Vector2(0, 0);
        v[1] = new Vector2(13.75f, 0/32f);
        createChain(world,v, (short)(1 << 0),restitution);
        v[0] = new Vector2(0/32f,24.4375f);
        v[1] = new Vector2(13.75f, 24.4375f);
        createChain(world,v, (short)(1 << 0),restitution);
    }

    /**
     * Builds an open chain through the vertices in the given order, on a static body. Only the
     * category bits are set, so the filter keeps Box2D's default mask. Restitution is taken as a
     * parameter, and the shape is disposed after Box2D copies it.
     */
    private Body createChain(World world, Vector2[] vertex, short categoryBits, float restitution){
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        Body b = world.createBody(bd);
        ChainShape shape = new ChainShape();
        shape.createChain(vertex);
        FixtureDef fd = new FixtureDef();
        fd.friction = friction;
        fd.density = density;
        fd.restitution = restitution;
        fd.filter.categoryBits = categoryBits;
        fd.shape = shape;
        b.createFixture(fd);
        shape.dispose();
        return b;
    }

    /**
     * Takes pixel position and radius. The post is a fixed-rotation static circle with category
     * bit 0.
     */
    public Body createPost(World world, float x, float y, float r){
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(x/32,y/32);
        bd.fixedRotation = true;
        Body b = world.createBody(bd);
        Shape s = new CircleShape();
        s.setRadius(r/32);
        FixtureDef fd = new FixtureDef();
        fd.density = density;
        fd.restitution = restitution;
        fd.friction = friction;
        fd.filter.categoryBits = (short)(1 << 0);
        fd.shape = s;
        b.createFixture(fd);
        s.dispose();
        return b;
    }
}
