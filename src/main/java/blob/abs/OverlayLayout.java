/*
 * Places overlay views at fractional positions and sizes within a base rectangle. layout records
 * its own rectangle and, when content is set, lays content out first and uses its bounds;
 * otherwise it uses the rectangle it was given. Each added entry is then placed in insertion
 * order. build leaves the preferred size at -1 on both axes.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.annotation.MethodMarker;
import blob.annotation.MethodOrParamMarker;
import blob.scene5.Actor;
import blob.geom.Rect;
import java.util.ArrayList;
import java.util.List;

public final class OverlayLayout extends BaseLayout {
    private final List<ChildEntry> entries = new ArrayList<>();
    /**
     * Optional base item. When it is null, the fractions apply to this layout's own rectangle.
     */
    public LayoutItem content;

    public OverlayLayout() {
        preferredSize.x = -1.0F;
        preferredSize.y = -1.0F;
    }

    @MethodMarker
    public final void addChild(final Actor view, @MethodOrParamMarker final float xFraction, @MethodOrParamMarker final float yFraction, @MethodOrParamMarker final float widthFraction, @MethodOrParamMarker final float heightFraction) {
        entries.add(new ChildEntry(view, xFraction, yFraction, widthFraction, heightFraction));
    }

    @Override
    public final void layout(final float x, final float y, final float width, final float height) {
        left = x;
        top = y;
        this.width = width;
        this.height = height;

        final Rect bounds;
        if (content != null) {
            // The base must be laid out first so that getBounds reports its final rect.
            content.layout(x, y, width, height);
            bounds = content.getBounds();
        } else {
            bounds = new Rect(x, y, width, height);
        }

        for (final ChildEntry entry : entries) {
            layoutChild(bounds, entry);
        }
    }

    // Fractions are relative to the given bounds.
    public static void layoutChild(final Rect bounds, final ChildEntry e) {
        // For example, bounds (10, 20, 200, 100) with fractions 0.5, 0.25, 0.5 and 0.5 give x 110,
        // y 45, width 100 and height 50.
        e.view.layout(
                bounds.x + e.xFraction * bounds.width,
                bounds.y + e.yFraction * bounds.height,
                e.widthFraction * bounds.width,
                e.heightFraction * bounds.height
        );
    }

    @Override
    public final BaseLayout build() {
        return this;
    }

    /**
     * The constructor takes an Actor but stores it as a LayoutItem, so the view is used only
     * through layout.
     */
    public static final class ChildEntry {
        public final LayoutItem view;
        public final float xFraction;
        public final float yFraction;
        public final float widthFraction;
        public final float heightFraction;

        public ChildEntry(final Actor view, final float xFraction, final float yFraction, final float widthFraction, final float heightFraction) {
            this.view = view;
            this.xFraction = xFraction;
            this.yFraction = yFraction;
            this.widthFraction = widthFraction;
            this.heightFraction = heightFraction;
        }
    }
}
