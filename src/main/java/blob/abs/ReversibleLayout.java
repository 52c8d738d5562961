/*
 * A DockLayout that sends each side setter to a different side. When not reversed it rotates one
 * step: left goes to top, top to right, right to bottom and bottom to left. When reversed, left
 * goes to bottom, top to left, right to top and bottom to right. Each override calls the super
 * method, so an item is placed once and no override calls another.
 */
package blob.abs;

import blob.element.LayoutItem;

public final class ReversibleLayout extends DockLayout {
    private final boolean reversed;

    public ReversibleLayout(final float gap, final boolean reversed) {
        super(gap);
        this.reversed = reversed;
    }
    @Override
    public final void setLeft(final LayoutItem item) {
        if (reversed) {
            super.setBottom(item);
            return;
        }
        super.setTop(item);
    }
    @Override
    public final void setTop(final LayoutItem item) {
        if (reversed) {
            super.setLeft(item);
            return;
        }
        super.setRight(item);
    }
    @Override
    public final void setRight(final LayoutItem item) {
        if (reversed) {
            super.setTop(item);
            return;
        }
        super.setBottom(item);
    }
    @Override
    public final void setBottom(final LayoutItem item) {
        if (reversed) {
            super.setRight(item);
            return;
        }
        super.setLeft(item);
    }
}
