/*
 * Integer rectangle anchored at (x, y) with a width and height, offering value comparison, copying
 * and an overlap measure scaled by the smaller area.
 */
package blob.geom;

public final class IntRect {


    public int x, y, width, height;

    public IntRect () {



    }

    public IntRect (int x, int y, int width, int height) {

        this.x = x;

        this.y = y;

        this.width = width;

        this.height = height;

    }

    @Override
    public final boolean equals (Object rect) {

        if (!(rect instanceof IntRect)) {

            return (false);

        }

        IntRect v = ((IntRect) rect);

        if (this.x == v.x && this.y == v.y && this.width == v.width && this.height == v.height) {

            return (true);

        }

        return (false);

    }

    /**
     * Same four-field test as equals, but typed to IntRect, so a null argument throws instead of
     * returning false.
     */
    public final boolean isSameAs (IntRect rect) {

        if (!(rect.x == this.x) || !(rect.y == this.y)) {

            return (false);

        }
        else if (!(rect.width == this.width) || !(rect.height == this.height)) {

            return (false);

        }

        return (true);

    }

    /**
     * <p>
     *
     * Gets intersect area relative to smaller rectangle
     *
     */

    public final float overlapRatio (IntRect rect) {

        float gbl_x1 = this.x, gbl_x2 = this.x + this.width,
                gbl_y1 = this.y, gbl_y2 = this.y + this.height,
                prevBestRect_x1 = rect.x, prevBestRect_x2 = rect.x + rect.width,
                prevBestRect_y1 = rect.y, prevBestRect_y2 = rect.y + rect.height;

        // Overlap along each axis is clamped at 0, so rects that do not meet give no negative
        // extent.
        float dx = Math.max(0, Math.min(gbl_x2, prevBestRect_x2) - Math.max(gbl_x1, prevBestRect_x1));
        float dy = Math.max(0, Math.min(gbl_y2, prevBestRect_y2) - Math.max(gbl_y1, prevBestRect_y1));

        float intersectArea = (dx * dy);

        float smallerArea = Math.min((this.width * this.height), (rect.width * rect.height));

        // Example: (0,0,4,4) against (2,2,4,4) gives dx 2 and dy 2, so area 4 over the smaller
        // area 16, which is 0.25. A rect lying wholly inside a bigger one gives 1.
        return (intersectArea / (smallerArea));

    }

    public final void set (final IntRect rect) {

        this.x = rect.x;
        this.y = rect.y;

        this.width = rect.width;
        this.height = rect.height;

    }


}
