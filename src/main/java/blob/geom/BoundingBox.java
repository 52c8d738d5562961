/*
 * Axis-aligned box held as min and max corners, used for point tests, component-wise addition and
 * finding where a segment crosses its edges. All four bounds are public and are read on each call,
 * so direct writes take effect at once.
 */
package blob.geom;

import blob.rhythm.MathUtil;

/**
 * <p>
 *
 * Bounding box (AABB)
 *
 */

public final class BoundingBox {


    public float minX, minY, maxX, maxY;

    public BoundingBox () {



    }

    public BoundingBox (float minX, float minY, float maxX, float maxY) {

        this.minX = minX;
        this.minY = minY;

        this.maxX = maxX;
        this.maxY = maxY;

    }

    /**
     * Edges count as inside, so a point lying exactly on minX or maxY is contained.
     */
    public final boolean contains (float x, float y) {

        if (x >= minX && y >= minY && x <= maxX && y <= maxY) {

            return (true);

        }

        return (false);

    }

    /**
     * <p>
     *
     * Adds the bounds of the given box to this box component-wise.
     *
     */

    public final void add (BoundingBox box) {

        this.minY += box.minY;
        this.maxY += box.maxY;

        this.minX += box.minX;
        this.maxX += box.maxX;

    }

    /**
     * <p>
     *
     * Intersects segment with this bounding box (AABB)
     *
     */

    public final Vector2 intersectSegment (float x1, float y1, float x2, float y2) {

        // The same holder is passed to every edge test below.
        final Vector2 r1 = new Vector2(0f, 0f);

        Vector2 result;

        // Edges are tested in order: minY edge, maxY edge, minX edge, maxX edge. The first one
        // MathUtil reports a hit on wins, so the result is not necessarily the crossing nearest
        // (x1, y1).
        if ((result = MathUtil.intersectSegments(minX, minY, maxX, minY, x1, y1, x2, y2, r1)) != null) {

            return (result);

        }
        else if ((result = MathUtil.intersectSegments(minX, maxY, maxX, maxY, x1, y1, x2, y2, r1)) != null) {

            return (result);

        }
        else if ((result = MathUtil.intersectSegments(minX, minY, minX, maxY, x1, y1, x2, y2, r1)) != null) {

            return (result);

        }
        else if ((result = MathUtil.intersectSegments(maxX, minY, maxX, maxY, x1, y1, x2, y2, r1)) != null) {

            return (result);

        }

        return (null);

    }


}
