/*
 * Mutable float 2D vector with setters and a tolerance-based equality test.
 */
package blob.geom;

import blob.rhythm.MathUtil;

public class Vector2 {


    public float x, y;

    /**
     * Copies the components of position, so later changes to position are not seen here.
     */
    public Vector2 (Vector2 position) {

        this.set(position);

    }

    public Vector2 (float x, float y) {

        this.x = x;
        this.y = y;

    }

    public final void set (float x, float y) {

        this.x = x;
        this.y = y;

    }

    public final void set (final Vector2 vec) {

        this.x = vec.x; this.y = vec.y;

    }

    /**
     * Both components must pass MathUtil.approxEqual.
     */
    public final boolean epsilonEquals (final Vector2 vec) {

        if (!(MathUtil.approxEqual(vec.x, x) && MathUtil.approxEqual(vec.y, y))) {

            return (false);

        }

        return (true);

    }


}
