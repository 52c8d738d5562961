/*
 * Lays out and paints the backing grid for a Sections model whose nodes run side by side along x.
 * layout gives each node a top (its start offset), a height (one item's width, doubled when
 * collapsed) and a span (the node's full extent), and sums them into contentHeight. paintCells
 * uses the spans and paintColumns uses the tops and heights, so layout must run after the model
 * changes and before painting. paintRows and paintColumns draw gap-thick lines only inside a
 * window that starts at origin plus offset and is as long as the margin, and they need setBounds
 * to have been called first. TreeWidget sets model and reads rowHeight and gap directly.
 */
package blob.selection;

import blob.ui.Metrics;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.geom.Rect;

/* *
 * Renders the node backgrounds and the grid lines of a sections view.
 */
public final class TreeColumn<T> extends Actor {

    /**
     * bounds is read by paintRows and contentBounds by paintColumns; both stay null until
     * setBounds is called.
     */
    private Rect bounds, contentBounds;
    int visibleCount;
    private float contentHeight;
    /**
     * Multiplies baseHeight in layout only; rowHeight itself does not change with it.
     */
    float scale = 1f;
    /**
     * The drawing window for lines starts at the origin plus the offset and is as long as the
     * margin.
     */
    private float offsetX, offsetY;
    private float marginX, marginY;
    Sections<T> model;
    private final SelectionStyle style;
    final float rowHeight;
    private final float baseHeight;
    final float gap;

    public TreeColumn(ScreenManager manager, int pageSize, SelectionStyle s) {
        super(manager);
        this.style = s;
        this.visibleCount = pageSize;
        // Rounded down to whole units: a border width of 1.5 at density 1 gives 1.
        this.gap = (float) Math.floor(s.borderWidth * Metrics.density);
        // Rounded up: at density 1.5, 45 dp is 67.5, which becomes 68.
        this.rowHeight = (float) Math.ceil(45f * Metrics.density);
        this.baseHeight = rowHeight;
    }

    public final void setMargins(float x, float y) {
        this.marginX = x;
        this.marginY = y;
    }

    public final void setOffsets(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public final void setBounds(Rect b, Rect c) {
        this.bounds = b;
        this.contentBounds = c;
    }

    public final void layout() {
        if (model == null) {
            return;
        }
        float base = baseHeight * scale, top = 0f, doubleBase = base * 2f;
        for (TreeNode<T> node : model.list) {
            node.top = top;
            node.height = node.collapsed ? doubleBase : base;
            // A node's span is one cell plus one gap for each row it shows. With a base of 45 and
            // a gap of 1, an expanded node with 3 children spans 46 * 3 = 138, a collapsed one
            // spans 91 * 1 = 91, and an expanded node with no children spans 0.
            node.span = (node.height + gap) * node.rowCount();
            top += node.span;
        }
        this.contentHeight = top;
    }

    public final float getContentWidth() {
        // With 4 visible rows of 45 and a gap of 1, the width is 180 + 3 = 183.
        return rowHeight * visibleCount + gap * (visibleCount - 1);
    }

    @Override
    public final void onBoundsChanged() {
    }

    @Override
    public final void dispose() {
    }

    public final void paintRows(BatchRenderer batch) {
        float start = originY + offsetY;
        float end = start + marginY;
        float offset = bounds.y;
        batch.a(style.borderColor);
        for (int index = 0; index < visibleCount; index++) {
            // Lines before the window still advance the offset, so lines inside it stay in the
            // same place whatever the scroll.
            if (offset < start) {
                offset += rowHeight + gap;
                continue;
            } else if (offset > end) {
                break;
            } else {
                // Each line runs along x for contentHeight plus the bounds width.
                batch.a(pixelRegion, bounds.x, offset, contentHeight + bounds.width, gap);
                offset += rowHeight + gap;
            }
        }
    }

    public final void paintColumns(BatchRenderer batch) {
        batch.a(style.borderColor);
        float start = originX + offsetX;
        float end = start + marginX;
        for (int i = 0; i < model.list.size(); i++) {
            TreeNode<T> node;
            float offset = contentBounds.x + (node = model.list.get(i)).top;
            for (int index = 0, rowCount = node.rowCount(); index < rowCount; index++) {
                if (offset < start) {
                    offset += node.height + gap;
                    continue;
                } else if (offset > end) {
                    // Offsets only grow across nodes, so the first line past the window ends the
                    // painting of every node, not just this one.
                    return;
                }
                // Each line runs from contentBounds.y to the far edge of this actor.
                batch.a(pixelRegion, offset, contentBounds.y, gap, boundsHeight + originY - contentBounds.y);
                offset += node.height + gap;
            }
        }
    }

    private void paintCells(BatchRenderer batch, float x, float y, float h) {
        float offset = x;
        for (int i = 0; i < model.list.size(); i++) {
            // Node backgrounds alternate between the two style colours by node index, and each is
            // as wide as the node's span from layout.
            float color = (i % 2 == 0) ? style.backgroundColor : style.backgroundBColor;
            batch.a(color);
            float width = model.list.get(i).span;
            batch.a(pixelRegion, offset, y, width, h);
            offset += width;
        }
    }

    @Override
    public final void draw(BatchRenderer batch, float t) {
        paintCells(batch, originX, originY, boundsHeight);
    }

    @Override
    public final boolean touchDown(float x, float y, int index) {
        // Touches are never handled here.
        return false;
    }

    @Override
    public final void touchDragged(float x, float y) {
    }

    @Override
    public final void touchUp(float x, float y, int index) {
    }
}
