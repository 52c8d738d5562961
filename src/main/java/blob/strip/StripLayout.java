package blob.strip;

import blob.strip3.StripItem;
import blob.ui.Metrics;

import java.util.List;

public final class StripLayout {
    /**
     * when true, views whose actor is not visible are skipped
     */
    private final boolean fixed;
    /**
     * One entry per view, in the same order. Gaps are not stored; layout adds them.
     */
    private float[] sizes;
    /**
     * The height used for the last computeSizes; layout recomputes when the height changes.
     */
    private float width;
    private float gap;

    public StripLayout(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * elements get their preferred (px) or percentage size; the first element whose isVisible() is true
     * gets the remaining space.
     * order: [widget] [gap] [widget] [gap] [...]
     */
    public final void computeSizes(List<StripView<?>> views, float h) {
        // The h argument is a vertical extent. This caches it so layout can detect a change.
        this.width = h;
        if (sizes == null || sizes.length != views.size())
            sizes = new float[views.size()];
        float sumCustom = 0, spaceScale;
        boolean first = false;
        gap = 2 * Metrics.scale;
        int placed = 0;
        for (StripView<?> v : views)
            if (!fixed || v.model.isVisible()) placed++;
        // Space left after the gaps between placed views. With 5 views, scale 1 and h=300, h
        // becomes 292.
        h -= gap * (placed - 1);
        for (int i = 0; i < sizes.length; i++) {
            StripView<?> v = views.get(i);
            // Skipped views keep their old size entry, or 0 for a new array; layout skips them
            // too and adds no gap for them.
            if (fixed && !v.model.isVisible()) continue;
            StripItem e;
            // The first visible item is the fill element. It is sized only in the second loop.
            if ((e = v.strip.element).isVisible() && !first) {
                first = true;
                continue;
            }
            float f;
            // A heightPercent of 0 or below means a fixed pixel height, turned into a fraction of
            // h so both kinds add up together. For example, height 40 at scale 2 with h=400 gives
            // 80 px, or 0.2.
            if ((f = e.heightPercent) <= 0) {
                f = e.height * Metrics.scale;
                sizes[i] = f;
                f /= h;
            } else sizes[i] = f * h;
            sumCustom += f;
        }
        // This can be negative when the fixed sizes are more than h; the fill element then gets a
        // negative size.
        spaceScale = 1f - sumCustom;
        for (int i = 0; i < sizes.length; i++) {
            StripView<?> w = views.get(i);
            if (fixed && !w.model.isVisible()) continue;
            if (w.strip.element.isVisible()) {
                sizes[i] = spaceScale * h;
                break;
            }
        }
    }

    /**
     * distribute space for all widgets
     */
    public final void layout(List<StripView<?>> views, float x, float y, float w, float h) {
        if (sizes == null || sizes.length != views.size() || width != h) computeSizes(views, h);
        for (int i = 0; i < sizes.length; i++) {
            // Each placed view is put at y and the gap is added after it. The uniform gap assumes the
            // gaps taken off in computeSizes.
            if (fixed && !views.get(i).model.isVisible()) continue;
            float hh = sizes[i];
            views.get(i)
                    .model.layout(x, y, w, hh);
            y += hh + gap;
        }
    }
}
