/*
 * A BaseSlider that shows its title and value labels and lays them out around the track.
 * Vertically, the title sits at the start edge, the value at the far end and the track between
 * them. Horizontally, the labels share the first half of the height side by side and the track
 * fills the other half. setStyle also sets the label alignment, and formatDisplay can show the raw
 * value with a fixed number of decimals.
 */
package blob.slider;

import blob.format.Formats;
import blob.renderer.BatchRenderer;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public class SplitSlider extends BaseSlider {
    public SplitSlider(ScreenManager context) {
        super(context);
        position.x = -1;
        position.y = Metrics.sliderWidth * 0.72f;
        titleLabel.setVisible(true);
        valueLabel.setVisible(true);
    }

    @Override public final void setStyle(int style, int direction) {
        super.setStyle(style, direction);

        if (direction == 0) {
            titleLabel.setAlignment(0);
            valueLabel.setAlignment(0);
        } else {
            titleLabel.setAlignment(1);
            valueLabel.setAlignment(2);
        }
    }

    @Override public void onBoundsChanged() {
        if (vertical) {
            float labelHeight = titleLabel.getBytes().y;
            float y = originY;
            if (titleLabel.isVisible()) {
                titleLabel.layout(originX, y, boundsWidth, labelHeight);
                // With the title shown, the value label moves to the far end; for example, height
                // 200 and label height 20 put it at originY + 180. Without a title it starts at
                // originY.
                y += boundsHeight - labelHeight;
            }
            valueLabel.layout(originX, y, boundsWidth, labelHeight);
            // super.onBoundsChanged then calls pushValue, which lays out the track.
            super.onBoundsChanged();
        } else {
            float pad = Metrics.lineWidth * 3;
            // midX is half the padded width. For example, width 200 with a line width of 2 (pad 6)
            // gives 94, so the title spans 94 and the value starts 94 further along; without a
            // title, the value spans all 188.
            float midX = (boundsWidth - pad * 2) * 0.5f;
            float midY = boundsHeight * 0.5f;

            float labelX = originX + pad;
            float labelWidth = boundsWidth - pad * 2;

            if (titleLabel.isVisible()) {
                labelWidth = midX;
                titleLabel.layout(labelX, originY, labelWidth, midY);
                labelX += midX;
            }
            valueLabel.layout(labelX, originY, labelWidth, midY);
            super.onBoundsChanged();
        }
    }

    @Override protected final void pushValue() {
        if (vertical) {
            float labelHeight = titleLabel.getBytes().y;
            // Leaves one label height at each end, even when the title is hidden.
            bar.layout(originX, originY + labelHeight, boundsWidth, boundsHeight - labelHeight * 2);
        } else {
            float midY = boundsHeight * 0.5f;
            // The horizontal pad here is two line widths, one fewer than the labels use.
            float pad = Metrics.lineWidth * 2;
            bar.layout(originX + pad, originY + midY, boundsWidth - pad * 2, midY);
        }
    }

    /** How the value label shows its number; a precision below 0 leaves it to the range. */
    public static final class DisplayFormat {
        /** Decimals shown, or -1 for the range's own formatting. */
        public int precision = -1;
    }

    private final DisplayFormat format = new DisplayFormat();

    /** The value label's number format, which callers may change (such as its precision). */
    public final DisplayFormat getFormat() {
        return format;
    }

    @Override public final void formatDisplay(float value) {
        // A set precision shows the raw value with that many decimals and the range's unit text (its format pattern).
        if (format.precision >= 0 && range != null) {
            valueLabel.setText(Formats.formatDecimal(range.fractionToRaw(value), format.precision, false) + range.getFormatPattern());
            return;
        }
        super.formatDisplay(value);
    }

    @Override public final void draw(BatchRenderer batch, float parentAlpha) {
        if (!enabled) return;
        super.draw(batch, parentAlpha);
    }

    @Override public final void setTitle(Model<String> value) {
        titleLabel.setDataSource(value);
    }

    public static final class FlippedSplitSlider extends SplitSlider {
        public FlippedSplitSlider(ScreenManager context) {
            super(context);
        }

        @Override public final void layout(float x, float y, float w, float h) {
            // The same orientation switch as BaseSlider.Flipped, so a tall area gets the vertical
            // label layout.
            boolean vert = h > w;
            if (vert != vertical) {
                setStyle(0, vert ? 0 : 1);
            }
            super.layout(x, y, w, h);
        }
    }
}
