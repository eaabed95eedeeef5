/*
 * Simulates a goal net as a 7 by 25 grid of small Box2D circle bodies tied together by ropes from
 * RopeFactory, and draws it as one textured triangle-strip mesh that follows those bodies. The
 * constructor loads the net texture and bar sprite, then buildNet creates the bodies, the ropes to
 * each cell's upper and left neighbour in index, and two static nails with extra ropes near the
 * sides. When flipped, the grid is mirrored row for row. Each render call rebuilds the vertex
 * array from the current body positions, creates the mesh on first use and draws it with the given
 * shader. Positions are pixel values divided by 32, and dispose releases only the mesh.
 */
package com.belmerio.airsuperliga.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import app.physics.RopeFactory;
import core.GameApp;

public class NetSprite {


    /**
     * Spacing between neighbouring grid bodies in pixels, before the divide by 32 in createBody,
     * so 8 pixels become 0.25 meters.
     */
    private float cellSize = 8;
    /**
     * Friction, density and restitution handed to every fixture of the net and its nails; all
     * three are zero.
     */
    private float friction = 0.0f;
    private float density = 0.0f;
    private float restitution = 0.0f;
    private boolean flipped;
    private float originY;
    private float originX;
    /**
     * Rope length factor, reset for each cell in buildNet: 1 for interior cells, 0.4 on edge cells
     * and in columns 1 and 23.
     */
    private float jointScale = 1;

    /**
     * Working value set per cell in buildNet; after the loop it still holds the last cell's value,
     * 32 from the bottom-right cell, which the nail bodies then reuse.
     */
    private short categoryBits;
    /**
     * Set per cell to whether the row index is 0, so the whole first row is made of static bodies
     * that anchor the net.
     */
    private boolean staticTop;

    /**
     * Interleaved x, y, u, v floats for each grid slot, row by row: 7 * 25 * 4 = 700 entries.
     */
    private float[] vertices;
    /**
     * Created lazily on the first render, then refilled every frame.
     */
    private Mesh mesh;
    private final Texture texture;

    private final Vector2 center = new Vector2();

    private Sprite barSprite;

    /**
     * Indexed [row][column]; row 0 is built at originY and each next row one cellSize higher.
     * Corner slots are filled with a neighbour's body once all cells exist.
     */
    private Body[][] bodies;
    private Array<Joint> joints;
    /**
     * Ropes to the two nail bodies, kept apart from the grid ropes in joints.
     */
    public ArrayList<Joint> extraJoints = new ArrayList<>();


    public NetSprite(final World world, float originX, float originY, boolean flipped, String netName) {

        this.originX = originX;
        this.originY = originY;
        this.flipped = flipped;
        // The running GameApp supplies the asset manager and the atlas used below.
        GameApp game = (GameApp) Gdx.app.getApplicationListener();

        // An empty name falls back to net1, which loads images/net1.png.
        if (netName.equals("")) netName = "net1";
        texture = game.assets.get("images/"+netName+".png", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        barSprite = new Sprite(game.atlas.findRegion("barre"));
        // The bar is flipped vertically whenever the net is.
        barSprite.flip(false, flipped);

        bodies = new Body[7][25];
        joints = new Array<>();

        vertices = new float[700];

        buildNet(world);
    }

    private void buildNet(final World world) {

        // -- create the bodies --
        for (int i = 0; i < bodies.length; i++) {
            for (int j = 0; j < bodies[i].length; j++) {

                // Corner cells get no body and no ropes in this loop; their slots stay null until
                // they are filled after the loop.
                boolean isTL = (i == 0) && (j == 0); //TOP LEFT
                boolean isTR = (i == 0) && (j == bodies[i].length - 1); // TOP RIGHT
                boolean isBL = (i == bodies.length - 1) && (j == 0); // BOTTOM LEFT
                boolean isBR = (i == bodies.length - 1) && (j == bodies[i].length - 1); // BOTTOM RIGHT

                staticTop = (i == 0);

                // -- properties --
                // -- calculate bits --
                boolean isBottom = (i == bodies.length - 1);
                boolean isLeft = (j == 0);
                boolean isRight = (j == bodies[i].length - 1);
                // shouldCollide is false on the bottom row and the outer columns; it only feeds
                // the rope-length choice below.
                boolean shouldCollide = true;

                if (isBottom || isLeft || isRight ) {
                    shouldCollide = false;
                }

                // Category 0 for interior cells, 32 on the bottom row and outer columns, and 16
                // for the two top-row cells next to the corners (columns 1 and 23).
                categoryBits = 0;
                if (isBottom || isLeft || isRight ) categoryBits = 32;
                if ((i == 0) && (j == 1) || (i == 0) && (j == bodies[i].length - 2)) categoryBits = 16;


                // -- corners --
                if (!isTL && !isBL && !isTR && !isBR) {
                    // Pixel position (originX + 8j, originY + 8i) with radius 0.5, all divided by
                    // 32 in createBody; e.g. row 2, column 3 lands at ((originX + 24) / 32,
                    // (originY + 16) / 32).
                    bodies[i][j] = createBody(world, originX + j * cellSize, originY + i * cellSize, 0.5f, staticTop, true, categoryBits, restitution, density,
                            friction);

                    // -- joints --

                    // -- add basic joints, looser next to the edges --
                    if (shouldCollide && j != 1 && j != bodies[i].length - 2) jointScale = 1;
                    else jointScale = 0.4f;

                    // - up -
                    if ((i > 0) && (bodies[i - 1][j]) != null) {
                        // Rope to the body one row lower in index, given jointScale * cellSize: 8
                        // for interior cells, 3.2 otherwise. Cells next to a corner get no rope to
                        // it, because corners are still null at this point.
                        joints.add(RopeFactory.createRope(world, bodies[i][j], bodies[i - 1][j], new Vector2(0, 0), new Vector2(0, 0), jointScale * cellSize));
                    }
                    // - left -
                    if ((j > 0) && (bodies[i][j - 1]) != null) {
                        // Rope to the left neighbour; column 1 in rows 0 and 6 has none, since
                        // that corner is still null.
                        joints.add(RopeFactory.createRope(world, bodies[i][j], bodies[i][j - 1], new Vector2(0, 0), new Vector2(0, 0), jointScale * cellSize));
                    }


                }
            }
        }

        // -- copy top corners -
        bodies[0][0] = bodies[0][1];
        // The top-right slot takes its body from the next row (row 1, column 24), while the other
        // three corner slots take the adjacent body in their own row.
        bodies[0][bodies[0].length - 1] = bodies[1][bodies[0].length - 1];

        // -- copy bottom corners -
        bodies[bodies.length - 1][0] = bodies[bodies.length - 1][1];
        // From here on every slot is non-null, which the flip below and computeVertices rely on.
        bodies[bodies.length - 1][bodies[0].length - 1] = bodies[bodies.length - 1][bodies[0].length - 2];

        // Flipping moves each body to the position of the mirrored row. The positions are saved
        // first, so rows already moved are not read again.
        if (flipped) {

            // Example: row 0 takes row 6's saved position and row 6 takes row 0's, so the static
            // row ends up at the other end of the grid.
            Vector2[][] positions = new Vector2[bodies.length][bodies[0].length];
            for (int i = 0; i < bodies.length; i++) {
                for (int j = 0; j < bodies[i].length; j++) {
                    positions[i][j] = bodies[i][j].getPosition().cpy();
                }
            }
            for (int i = 0; i < bodies.length; i++) {
                for (int j = 0; j < bodies[i].length; j++) {
                    // A body shared by two slots is moved twice and keeps the later position.
                    bodies[i][j].setTransform(positions[(bodies.length - 1) - i][j], 0);
                }
            }

            // -- top lateral nails --
            Body nailL = createBody(world, originX + -cellSize * 2, originY + -cellSize * 2, 5f, true, true,
                    categoryBits, restitution, density ,friction);

            // Static nail of radius 5 at (originX - 16, originY - 16) pixels, below the row now at
            // originY; row 5, columns 1 and 2 (at the second-lowest position after the flip), are
            // tied to it with ropes given cellSize.
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][1], nailL, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][2], nailL, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));

            // -- top right nails --
            Body nailR = createBody(world, originX + (bodies[0].length + 2) * cellSize, originY + -cellSize * 2, 5f, true,
                    true, categoryBits, restitution, density, friction);
            // The right nail sits at originX + 27 * 8 = originX + 216, level with the left one,
            // and holds columns 23 and 22 of row 5.
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][bodies[0].length - 2], nailR, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][bodies[0].length - 3], nailR, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));

        } else {

            // -- top lateral nails --
            Body nailL = createBody(world, originX+ -cellSize * 2, originY + (bodies.length + 2) * cellSize, 5f, true, true,
                    categoryBits, restitution, density ,friction);

            // Unflipped, the nail sits at originY + 9 * 8 = originY + 72, above the highest row at
            // originY + 48, and holds row 5, columns 2 and 3.
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][2], nailL, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][3], nailL, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));

            // -- top right nails --
            Body nailR = createBody(world, originX + (bodies[0].length + 2) * cellSize, originY + (bodies.length + 2) * cellSize, 5f, true,
                    true, categoryBits, restitution, density ,friction);

            // Same right-nail x of originX + 216 at the raised height, holding columns 23 and 22
            // of row 5.
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][bodies[0].length - 2], nailR, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));
            extraJoints.add(RopeFactory.createRope(world, bodies[bodies.length - 2][bodies[0].length - 3], nailR, new Vector2(0, 0), new Vector2(0, 0), cellSize * 1));

        }


    }

    /**
     * Two attributes of two floats each match the x, y, u, v layout that computeVertices writes;
     * isStatic is false because the vertices are replaced every frame.
     */
    private Mesh createMesh() {
        short[] indices = createIndices();
        final Mesh mesh = new Mesh(false, vertices.length, indices.length, new VertexAttribute(Usage.Position, 2, "a_position"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord"));

        mesh.setIndices(indices);
        return mesh;
    }


    /**
     * The shader is passed straight to Mesh.render, so the caller is expected to have it bound.
     */
    public void render(ShaderProgram s) {

        // -- updates the vertices --
        vertices = computeVertices(vertices);

        // Built on the first frame rather than in the constructor, together with its index buffer.
        if (mesh == null) mesh = createMesh();

        mesh.setVertices(vertices);

        texture.bind();
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
        // Standard alpha blending, so the texture's transparent parts show what lies behind the
        // net.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderMesh(mesh, s);

        // Only GL_TEXTURE_2D is switched back off; blending stays enabled for whatever draws next.
        Gdx.gl20.glDisable(GL20.GL_TEXTURE_2D);
    }

    /**
     * The mesh is null if render never ran; the texture was obtained from game.assets and is not
     * released here.
     */
    public void dispose() {
        if (mesh != null) mesh.dispose();
    }

    /**
     * Builds one circle body: the pixel position and radius are divided by 32 into meters, and
     * fixedLocation picks a static body over a dynamic one. The filter gets only the category, so
     * the mask bits keep their default.
     */
    protected Body createBody(World world, float x, float y, float radius, boolean fixedLocation, boolean fixedRotation, short categoryBits, float restitution,
                              float density, float friction) {

        BodyDef bodyDef = new BodyDef();
        if (fixedLocation)
            bodyDef.type = BodyDef.BodyType.StaticBody;
        else
            bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x / 32f, y / 32f);
        bodyDef.fixedRotation = fixedRotation;
        Body body = world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        shape.setRadius(radius / 32f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;
        fixtureDef.shape = shape;

        fixtureDef.filter.categoryBits = categoryBits;
        // Only the two top-row cells with category 16 carry a PlaceholderSprite as fixture user
        // data; the nails use 32 and so carry none.
        if (categoryBits == 16)
            body.createFixture(fixtureDef).setUserData(new PlaceholderSprite());
        else body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so it can be disposed right away.
        shape.dispose();
        return body;
    }

    /**
     * Turns the 7 x 25 vertex grid into one triangle strip of six bands, each alternating a vertex
     * of row y with the vertex 25 further on. Bands are joined by repeating the last index of one
     * and the first of the next, which gives zero-area triangles. Example: band 0 runs 0, 25, 1,
     * 26 ... 24, 49, then 49, 25 bridge into band 1 starting 25, 50, for 6 * 50 + 10 = 310
     * indices.
     */
    protected short[] createIndices() {
        List<Integer> indices = new ArrayList<Integer>();

        int stride = 25;

        int topIndex = 0;
        int bottomIndex = stride;

        for (int y = 0; y < 6; y++) {
            if (y > 0) indices.add(topIndex);

            for (int x = 0; x < stride; x++) {
                indices.add(topIndex);
                indices.add(bottomIndex);
                topIndex++;
                bottomIndex++;
            }

            if (y < 5) indices.add(bottomIndex - 1);
        }

        // The largest index is 174, well within short range.
        short[] indicesArray = new short[indices.size()];
        for (int i = 0; i < indices.size(); i++) {
            indicesArray[i] = indices.get(i).shortValue();
        }
        return indicesArray;
    }
    /**
     * Draws the bar 180 wide in batch pixel coordinates; flipped, it sits at originY + 56 - 16 =
     * originY + 40, otherwise 5 below originY.
     */
    public void drawBarre(SpriteBatch batch ){
        if (flipped)
            batch.draw(barSprite, originX + 5, (originY + 4 * 14) - 16 , 180, barSprite.getHeight());
        else batch.draw(barSprite, originX + 5, originY - 5, 180, barSprite.getHeight());
    }

    /**
     * Fills the passed array row-major, one x, y, u, v entry per slot, and returns it. Corner
     * slots share a body with a neighbour, so that body counts twice in the average.
     */
    protected float[] computeVertices(float[] vertices) {
        // -- find the shape's center --
        center.setZero();

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 25; j++) {
                final Vector2 position = bodies[i][j].getPosition();
                center.add(position.x, position.y);
            }
        }

        // 175 = 7 * 25 slots.
        center.set(center.x / 175, center.y / 175);

        int index = 0;
        // Every body has fixed rotation at angle 0, so its local point of center is center minus
        // the body position, and center - v gives back the body's world position in meters; e.g.
        // center (5, 4) and a body at (3, 2) give v = (2, 2) and vertex (3, 2).
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 25; j++) {
                // -- apply the inverse transform to the center, to give you the vector of the center relative to the body position --
                Vector2 v = bodies[i][j].getLocalPoint(center);
                // -- calculating circle coordinates --
                vertices[index++] = center.x - v.x;
                vertices[index++] = center.y - v.y;

                // -- calculating texture coordinates --
                vertices[index++] = j / 24f;
                // u runs from 0 to 1 across the 25 columns and v from 1 at row 0 down to 0 at row
                // 6; e.g. column 12 of row 3 gets (0.5, 0.5).
                vertices[index++] = 1f - (i / 6f);
            }
        }
        return vertices;
    }

    protected void renderMesh(Mesh mesh, ShaderProgram s) {
        // A triangle strip matches the bridged index order built by createIndices.
        mesh.render(s, GL20.GL_TRIANGLE_STRIP);
    }


    /**
     * Uses the same 32 pixels-per-meter scale as createBody.
     */
    public float getOriginYMeters() {
        return originY / 32f;
    }
}
