/*
 * Stacks children top to bottom at the full width, leaving four Metrics.unit between them. After
 * each child is laid out, y moves down by the height the child reports. build leaves the preferred
 * size unchanged.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.annotation.MethodMarker;
import blob.scene5.Actor;
import blob.ui.Metrics;

public final class VerticalFlowLayout extends BaseLayout {
    private float spacing = Metrics.unit * 4.0F;

    @MethodMarker
    public final void addChild(final Actor actor) {
        children.add(actor);
    }

    @Override
    public final void layout(final float x, float y, final float width, final float height) {
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        for (final LayoutItem child : children) {
            // Unbounded height so each child takes its own height.
            child.layout(x, y, width, 2147483647.0F);
            // The height is read after layout, so the advance uses whatever height the child
            // reports once it has been placed.
            y += child.getBytes().y + spacing;
        }
    }

    @Override
    public final BaseLayout build() {
        return this;
    }
}
