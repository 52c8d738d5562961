/*
 * Draws a grip as two stacked rectangles of equal size, both painted with one styled box taken
 * from the "button drag-handle" selector. onBoundsChanged recomputes both rectangles from the
 * actor's bounds, and draw reuses the box for each. The hover variant of the style applies when
 * the actor is activated or while setForceHover(true) holds. The touch callbacks consume nothing.
 */
package blob.tree;

import blob.scene5.Actor;
import blob.dnscache.RecordCache.Record;
import blob.geom.Rect;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.anim.Box;
import blob.ui.Metrics;

/**
 * Visual indicator for drag-to-reorder functionality.
 */
public final class DragHandle extends Actor {
    private final Box style = new Box();
    private final Rect handleBounds = new Rect();
    private final Rect indicatorBounds = new Rect();
    private final Record selector = tmpVector.styles.lookup("button drag-handle");
    private boolean forceHover;

    public DragHandle(ScreenManager manager) {
        super(manager);
        style.applyStyle(selector.values);
    }


    @Override
    public final boolean isHovered() {
        return true;
    }

    /**
     * Forces hover state (for drag operations).
     */
    public final void setForceHover(boolean forced) {
        this.forceHover = forced;
        onActivate(forced);
    }

    @Override
    public final void onActivate(boolean active) {
        // A forced hover wins over the incoming flag, so deactivating during a drag does not drop
        // the hover look.
        if (forceHover) active = true;
        style.applyStyle(active ? selector.valuesFor(":hover") : selector.values);
    }

    @Override
    public final void onBoundsChanged() {
        // Padding is 8 units on each side only when the width exceeds 35 units. For example, with
        // unit 1 and width 100 the padding is 8, giving an available width of 84.
        float padding = boundsWidth > Metrics.unit * 35 ? 8 * Metrics.unit : 0f;
        float availWidth = boundsWidth - padding * 2;
        float availHeight = boundsHeight - padding * 2;

        // Keep 3:1 aspect ratio for visual grip indicator
        float w = availWidth, h = availHeight;
        // Fits the largest 3:1 box in the padded area. For example, 84x30 has a ratio of 2.8,
        // which is not over 3, so the height shrinks to 84/3 = 28. An area of 120x30 instead keeps
        // h = 30 and shrinks w to 90.
        if (w / h > 3f) {
            w = h * 3f;
        } else {
            h = w / 3f;
        }

        // Position grip handle at top, indicator at bottom
        float handleHeight = h / 2.5f;
        // Both rectangles are centred vertically within the padded area; y2 leaves one handleHeight
        // gap after the grip.
        float y1 = originY + padding + (availHeight * 0.5f) - handleHeight * 1.5f;
        float y2 = y1 + handleHeight + handleHeight;
        // Centres the box width horizontally inside the padded area.
        float x = originX + (availWidth * 0.5f) - (w * 0.5f) + padding;

        indicatorBounds.x = x;
        indicatorBounds.width = w;
        handleBounds.x = x;
        handleBounds.y = y1;
        handleBounds.width = indicatorBounds.width;
        handleBounds.height = handleHeight;
        indicatorBounds.y = y2;
        indicatorBounds.height = handleHeight;
    }

    @Override
    public final void draw(BatchRenderer batch, float dt) {
        // The single box is moved and rendered twice, so both rectangles always share the current
        // normal or hover style.
        style.setRect(handleBounds);
        style.render(batch);
        style.setRect(indicatorBounds);
        style.render(batch);

    }

    @Override
    public final boolean touchDown(float x, float y, int button) {
        // Returns false so the press is not consumed here; ReorderItem tests the handle's bounds
        // itself through containsPoint.
        return false;
    }

    @Override
    public final void touchDragged(float x, float y) {

    }

    @Override
    public final void touchUp(float x, float y, int button) {

    }

    @Override
    public final void dispose() {

    }
}
