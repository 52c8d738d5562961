/*
 * Float rectangle anchored at (x, y) with a width and height, offering edge and center getters and
 * overlap and containment tests. The secondary flag is recomputed only by the four-argument
 * constructor, set and normalize, so writing the public fields directly leaves it stale.
 */
package blob.geom;

import blob.rhythm.MathUtil;

public class Rect {


    /**
     *
     * Rectangle built for cheap writing to save objects
     *
     */

    public float x, y, width, height;

    /** Wider than tall when last set: a page shows its landscape (secondary) items there. */
    public boolean secondary;

    public Rect (float x, float y, float width, float height) {

        this.x = x;
        this.y = y;

        this.width = width;
        this.height = height;
        this.secondary = width > height;

    }

    /**
     * Leaves every field at zero and secondary false.
     */
    public Rect () {



    }

    public final void set (float x, float y, float width, float height) {

        this.x = x;
        this.y = y;

        this.width = width;
        this.height = height;
        this.secondary = width > height;

    }

    public final float getRight () {

        return (this.x + this.width);

    }

    public final float getTop () {

        return (this.y + this.height);

    }

    public final float getCenterX () {

        return (this.x + this.width / 2f);

    }

    public final float getCenterY () {

        return (this.y + this.height / 2f);

    }

    public final boolean overlaps (final Rect r) {

        return (MathUtil.rectanglesOverlap(x, y, width, height, r.x, r.y, r.width, r.height));

    }

    public final boolean contains (final float x, final float y) {

        // Inclusive on all edges. With a negative width or height no point passes, so normalize
        // first.
        return (this.x <= x && this.y <= y && this.x + this.width >= x && this.y + this.height >= y);

    }

    public final boolean containsWithMargin (final float x, final float y, final float margin) {

        // Each side is pushed out by margin before the inclusive test. For example, margin 2 on a
        // rect spanning x 0 to 10 accepts x from -2 to 12.
        if (x >= this.x - margin && y >= this.y - margin && x <= this.x + this.width + margin && y <= this.y + this.height + margin) {

            return (true);

        }

        return (false);

    }

    /**
     *
     * Normalizes rectangle (makes sure that width and height are non-negative
     * while covering the same area)
     *
     */

    public final void normalize () {

        if (width < 0) {

            // Example: x 5 with width -3 becomes x 2 with width 3, still covering 2 to 5.
            this.x += this.width;

            this.width = (-1f * this.width);

        }

        if (height < 0) {

            this.y += this.height;

            this.height = (-1f * this.height);

        }

        this.secondary = width > height;

    }


}
