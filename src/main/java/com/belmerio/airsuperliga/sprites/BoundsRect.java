/*
 * Extends the libGDX Rectangle with a test of a segment against its four edges. intersectBorder
 * tries the y+height edge first, then the y edge, the left edge and the right edge. It returns the
 * first crossing found as a new vector, or null when the segment from-to crosses no edge.
 */
package com.belmerio.airsuperliga.sprites;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class BoundsRect extends Rectangle {


    public BoundsRect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public Vector2 intersectBorder(Vector2 from, Vector2 to) {
        Vector2 intersection = new Vector2();
        if (Intersector.intersectSegments(from, to, new Vector2(x, y+height), new Vector2(x + width, y+height), intersection))
            return intersection;
        if (Intersector.intersectSegments(from, to, new Vector2(x, y), new Vector2(x + width, y),  intersection))
            return intersection;
        if (Intersector.intersectSegments(from, to, new Vector2(x, y+height), new Vector2(x, y), intersection))
            return intersection;
        if (Intersector.intersectSegments(from, to, new Vector2(x + width, y+height), new Vector2(x + width, y), intersection))
            return intersection;
        return null;
    }

}
