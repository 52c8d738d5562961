/*
 * A horizontal slider with seven tick labels spaced evenly in a strip next to the track, each
 * showing the scale's formatting of its fraction. Dark tick lines are drawn across the track at
 * the five inner ticks before the track itself. onBoundsChanged shortens the track by half a label
 * width at each end so that the first and last ticks line up with its inner ends.
 */
package blob.slider;

import blob.renderer.BatchRenderer;
import blob.color.Colors;
import blob.dnscache.RecordCache;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.scale.BaseScale;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class TickSlider extends BaseSlider {
    private final Label[] ticks;
    /**
     * Seven entries, and the label count follows this length; after layout, each holds a tick's
     * centre x.
     */
    private final float[] tickValues = new float[7];
    private float tickDarkColor;

    public TickSlider(ScreenManager context) {
        super(context);
        ticks = new Label[tickValues.length];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = new Label(context, "", 0);
        }
    }

    public TickSlider(ScreenManager context, RangeSlider slider) {
        this(context);
        setStyle(0, 1);
        // Set after setStyle, which would otherwise swap in a new track; this track keeps its own
        // colour sets.
        bar = slider;
    }

    @Override public final void applyStyle(RecordCache.Values style) {
        super.applyStyle(style);
        tickDarkColor = Colors.pack(style.getFirstItem("tick-dark-color"));
    }

    @Override public final void attachSourceFull
            (Model<Float> value, BaseScale user, String format) {
        super.attachSourceFull(value, user, format);
        // With seven ticks the step is 1/6, so the labels show the scale's text for 0, 1/6, and so
        // on up to 1.
        float increment = 1.0f / (ticks.length - 1);
        for (int i = 0; i < ticks.length; i++) {
            ticks[i].setText(user.formatValue(increment * i));
        }
    }

    @Override public final void onBoundsChanged() {
        float h = boundsHeight - Metrics.tickHeight;
        float labelWidth = boundsWidth / ticks.length;
        float labelInset = labelWidth * 0.5f;

        bar.layout(originX + labelInset, originY, boundsWidth - labelWidth, h);

        float pos = bar.getInnerX();
        // For example, inner x 50 and inner width 600 give a step of 100: label i starts at 100i
        // and its tick centre is at 50 + 100i.
        float incr = bar.getInnerWidth() / (ticks.length - 1);
        float incHalf = incr * 0.5f;
        float x = pos - incHalf;
        float y = originY + h;
        for (int i = 0; i < ticks.length; i++) {
            ticks[i].layout(x, y, incr, Metrics.tickHeight);
            tickValues[i] = x + incHalf;
            x += incr;
        }
        // Refreshes the marker only once a value is bound.
        if (valueBinding != null) {
            updateFill();
            setValue(value);
        }
    }

    @Override public final void draw(BatchRenderer batch, float parentAlpha) {
        for (int i = 0; i < ticks.length; i++) {
            ticks[i].draw(batch, parentAlpha);
        }

        batch.a(tickDarkColor);

        // Only the five inner ticks get lines; the end ticks fall on the track's inner edges.
        for (int i = 1; i < tickValues.length - 1; i++) {
            batch.a(pixelRegion, tickValues[i],
                           bar.bounds.y, Metrics.lineWidth,
                           bar.bounds.height);
        }
        super.draw(batch, parentAlpha);
    }
}
