/*
 * Wraps one child and insets it by four margins plus a uniform padding. layout shrinks the given
 * rectangle before passing it to the child, getBounds grows the child's bounds back by the same
 * amounts, and build adds the insets to the child's preferred size. layout, getBounds and build
 * all dereference child, so it must be set before any of them is called.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.annotation.MethodOrParamMarker;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.ui.Metrics;

public final class PaddedNode extends BaseLayout {
    public float leftMargin;
    public float topMargin;
    public float right;
    public float bottom;
    /**
     * Extra inset on all four sides, inside the margins; setMargins leaves it as it is.
     */
    public float padding;
    public LayoutItem child;

    public PaddedNode() {
        // Every margin defaults to Metrics.unit and padding stays 0.
        setMargins(Metrics.unit);
    }

    public PaddedNode(final LayoutItem child) {
        this();
        this.child = child;
    }
    /**
     * Sets all four margins to one value and returns this for chaining.
     */
    @MethodOrParamMarker

    public final PaddedNode setMargins(final float margin) {
        leftMargin = (topMargin = (right = (bottom = margin)));
        return this;
    }
    @MethodOrParamMarker
    public final PaddedNode setHorizontalMargins(final float margin) {
        right = (leftMargin = margin);
        return this;
    }
    @MethodOrParamMarker
    public final PaddedNode setVerticalMargins(final float margin) {
        bottom = (topMargin = margin);
        return this;
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        left = x;
        top = y;
        this.width = width;
        this.height = height;

        final float innerX = x + leftMargin + padding;
        final float innerY = y + topMargin + padding;
        // For example, width 100, left and right margins 8 and padding 2 give innerWidth 100 - 16
        // - 4 = 80 and innerX = x + 10. Nothing clamps the result, so large insets can make it
        // negative.
        final float innerWidth = width - leftMargin - right - padding * 2.0F;
        final float innerHeight = height - topMargin - bottom - padding * 2.0F;

        child.layout(innerX, innerY, innerWidth, innerHeight);
    }

    @Override
    public final Rect getBounds() {
        // Adjusts the Rect returned by child.getBounds and returns that same object, widened by
        // every inset.
        final Rect r = child.getBounds();
        r.x -= leftMargin + padding;
        r.y -= topMargin + padding;
        r.width += leftMargin + right + padding * 2.0F;
        r.height += topMargin + bottom + padding * 2.0F;
        return r;
    }

    @Override
    public final BaseLayout build() {
        final Vector2 m;
        // Each axis is handled separately; -1 stays -1 instead of having insets added.
        if ((m = child.getBytes()).x == -1.0F) {
            preferredSize.x = -1.0F;
        } else {
            preferredSize.x = m.x + leftMargin + right + padding * 2.0F;
        }
        if (m.y == -1.0F) {
            preferredSize.y = -1.0F;
        } else {
            preferredSize.y = m.y + topMargin + bottom + padding * 2.0F;
        }
        return this;
    }
}
