/*
 * Shared base for round knobs: applyValue maps a fraction onto a start angle plus sweep, 136 and
 * 270 degrees by default. Styles come from a "knob <name>" record whose normal or ":hover" values
 * are reapplied on each highlight change. Layout places the center, title and value labels around
 * an optional Dial indicator, which also receives the range and label color. Subclasses refine
 * computeSize, applyValue and draw.
 */
package blob.aec;

import blob.ui.Metrics;
import blob.dial.Dial;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache;
import blob.callback.TextCallback;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.graphics.Color2;
import blob.color.Colors;

public abstract class BaseKnob extends ValueWidget implements TextCallback {
    protected float knobSize;
    protected float centerX;
    protected float centerY;
    protected float startAngle;
    protected float sweepAngle;
    protected float angle;
    protected float margin;
    protected Dial indicator;
    private float indicatorOffset;
    private RecordCache.Record styles;
    protected final KnobColors colors;

    /**
     * The name the effect cards bind a knob's model by: the same as attachSource. (Declared on the
     * knobs rather than on ValueWidget, whose slider subclass slider.SmallSlider binds a boolean
     * model under this name.)
     */
    public final void bindModel(final blob.model3.Model<Float> valueBinding) {
        this.attachSource(valueBinding);
    }

    public BaseKnob(final ScreenManager screenManager) {
        super(screenManager);
        // Default arc: fraction 0 gives 136 degrees, fraction 1 gives 406.
        this.startAngle = 136.0f;
        this.sweepAngle = 270.0f;
        this.colors = new KnobColors();
        this.position.x = Metrics.knobWidth;
        this.position.y = Metrics.knobHeight;
    }

    public final void setStyle(final String s) {
        // The name gets the prefix "knob ", so setStyle("gen") looks up "knob gen".
        this.setStyles(this.tmpVector.styles.lookup("knob " + s));
    }

    /**
     * Sets the knob style by name, as {@link #setStyle(String)}.
     */
    @Override
    public final void onText(final String s) {
        this.setStyle(s);
    }

    public final void setStyles(final RecordCache.Record styles) {
        this.styles = styles;
        this.onStateChanged();
    }

    @Override
    protected final void onStateChanged() {
        // The ":hover" values are used whenever the widget is dragging, hovered or active.
        if (this.isHighlighted()) {
            this.applyStyle(this.styles.valuesFor(":hover"));
            return;
        }
        this.applyStyle(this.styles.values);
    }

    protected void applyStyle(final RecordCache.Values values) {
        this.colors.loadFromStyle(values);
        final Color2 firstItem;
        // Text color is optional; when present it is packed and passed to setLabelScale, which
        // colors the labels.
        if ((firstItem = values.getFirstItem("text-color")) != null) {
            this.setLabelScale(Colors.pack(firstItem));
        }
    }

    @Override
    public void setLabelScale(final float labelScale) {
        super.setLabelScale(labelScale);
        if (this.indicator != null) {
            this.indicator.act(labelScale);
        }
    }

    public final void setIndicator(final Dial.ArcDial indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void setRange(final BaseScale range) {
        super.setRange(range);
        if (this.indicator != null) {
            this.indicator.draw(range);
            this.indicator.act(this.titleLabel.getColor());
        }
    }

    @Override
    protected final float getSensitivity() {
        // Fixed drag sensitivity; setRange multiplies it by the settings ratio to get the touch
        // handler scale.
        return 0.09f;
    }

    @Override
    public void onBoundsChanged() {
        this.centerX = this.originX + this.boundsWidth * 0.5f;
        this.centerY = this.originY + this.boundsHeight * 0.5f;
        // The title and value label strips are each 15% of the height.
        this.margin = this.boundsHeight * 0.15f;
        this.indicatorOffset = 0.0f;
        float computeSize = 0.0f;
        if (this.indicator != null) {
            // An indicator shifts the center by 5% of the height, is sized from half the available
            // size, and the knob then uses the indicator's fraction.
            this.indicatorOffset = this.boundsHeight * 0.05f;
            this.centerY += this.indicatorOffset;
            computeSize = this.computeSize(0.5f);
            this.indicator.setBounds(this.pixelRegion, this.centerX, this.centerY, computeSize);
            this.knobSize = this.computeSize(this.indicator.getFraction());
        }
        else {
            this.knobSize = this.computeSize(0.4f);
        }
        // Half the height left after the center offset, the larger size and one margin; e.g.
        // height 100, center offset 50, size 30, margin 15 gives (100 - 50 - 30 - 15) / 2 = 2.5.
        final float gap = (this.boundsHeight - (this.centerY - this.originY) - Math.max(computeSize, this.knobSize) - this.margin) * 0.5f;
        this.titleLabel.layout(this.originX, this.originY, this.boundsWidth, this.margin);
        this.valueLabel.layout(this.originX, this.originY + this.boundsHeight - gap - this.margin, this.boundsWidth, this.margin);
    }

    protected float computeSize(final float n) {
        // The height loses two margins and the indicator offset: 100x100 bounds, margin 15, no
        // indicator, n 0.4 give min(100, 70) * 0.4 = 28.
        return Math.min(this.boundsWidth, this.boundsHeight - this.margin * 2.0f - this.indicatorOffset) * n;
    }

    @Override
    public void draw(final BatchRenderer batchRenderer, final float n) {
        this.titleLabel.draw(batchRenderer, n);
        this.valueLabel.draw(batchRenderer, n);
        if (this.indicator != null) {
            this.indicator.draw(batchRenderer);
        }
    }

    @Override
    protected void applyValue(final float n) {
        this.angle = this.startAngle + n * this.sweepAngle;
    }
}
