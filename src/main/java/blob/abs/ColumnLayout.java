/*
 * Lays children out as a column by feeding LinearLayout's hooks with the axes swapped. getLeft
 * returns top, getTop returns left, getWidth returns height, getHeight returns width, widthOf
 * reads a vector's y and heightOf reads its x. placeChild swaps its arguments back when it calls
 * child.layout. build fills preferredSize and extra from the children's getBytes values, where -1
 * marks an unknown extent that spreads to the result.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.annotation.MethodOrParamMarker;
import blob.geom.Vector2;

public final class ColumnLayout extends LinearLayout {
    public ColumnLayout(@MethodOrParamMarker @Kind final int orientation, @MethodOrParamMarker final float spacing) {
        super(orientation, spacing);
    }

    @Override
    public final BaseLayout build() {
        final float maxChildWidth;
        // Widest child width, or -1 as soon as any child reports a width of -1.
        preferredSize.x = (maxChildWidth = measureMaxWidth());
        final LayoutSize minMaxHeight = measure(spacing);
        preferredSize.y = minMaxHeight.minSize;
        // extra keeps the raw measurements: the widest width and the full stacked height including
        // the gaps.
        extra.x = maxChildWidth;
        extra.y = minMaxHeight.totalSize;
        return this;
    }

    /**
     * Returns 0 for no children and stops early with -1 at the first child whose width is -1.
     */
    private float measureMaxWidth() {
        float max = 0.0F;
        for (final LayoutItem child : children) {
            final Vector2 bytes;
            if ((bytes = child.getBytes()).x == -1.0F) {
                return -1.0F;
            }
            if (bytes.x > max) {
                max = bytes.x;
            }
        }
        return max;
    }

    @Override
    protected final LayoutSize measure(final float spacing) {
        float totalHeight = 0.0F;
        float totalMax = 0.0F;
        for (final LayoutItem child : children) {
            final Vector2 m;
            // A child with height -1 adds nothing to the sum but marks the whole column as
            // unknown; later children are still summed.
            if ((m = child.getBytes()).y == -1.0F) {
                totalMax = -1.0F;
            } else {
                totalHeight += m.y + spacing;
            }
        }
        // Each child added one trailing spacing, so one is taken back. For example, heights 10 and
        // 20 with spacing 5 give 15 + 25 - 5 = 35. With no children the result is -spacing.
        totalHeight -= spacing;

        final LayoutSize result;
        (result = new LayoutSize()).totalSize = totalHeight;
        // minSize is -1 when any child height was unknown, otherwise it equals totalSize.
        result.minSize = (totalMax == -1.0F) ? totalMax : totalHeight;
        return result;
    }

    @Override
    protected final void placeChild(final LayoutItem child, final float y, final float x, final float height, final float width) {
        child.layout(x, y, width, height);
    }

    @Override
    protected final float getLeft() {
        return top;
    }

    @Override
    protected final float getTop() {
        return left;
    }

    @Override
    protected final void setExtent(final float position, final float height, final float width) {
        this.left = position;
        this.width = width;
        this.height = height;
    }

    @Override
    protected final float getWidth() {
        return height;
    }

    @Override
    protected final float widthOf(final Vector2 vector2) {
        return vector2.y;
    }

    @Override
    protected final float getHeight() {
        return width;
    }

    @Override
    protected final float heightOf(final Vector2 m) {
        return m.x;
    }
}
