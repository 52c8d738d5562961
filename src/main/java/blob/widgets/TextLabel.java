/*
 * A toggle button that carries an extra widget view beside its caption label and divides its area
 * between the two in drawLabel. While fitText is on, the view's base scale takes the colour float
 * from refreshHover, recomputed whenever values are applied. The view reports toggles back to this
 * label, which then lays itself out again. Drawing is skipped while the button is disabled, and
 * the view draws after the button.
 */
package blob.widgets;

import blob.color.Color2;
import blob.color.Colors;
import blob.buttons.ToggleButton;
import blob.dnscache.RecordCache;
import blob.geom.BoundingBox;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.image.Widget;
import blob.widget2.Label;
import blob.timing.ToggleListener;

public class TextLabel extends ToggleButton implements ToggleListener {
    public final Widget view;
    private boolean fitText = true;
    public boolean autoContrast;
    /**
     * Multiplier on the caption strip height in drawLabel.
     */
    public float scale;
    public BoundingBox padding;
    /** Menu group of the action this label stands for (MenuItem.group). */
    public int group;
    /** Number of the settings revision (scope) this label stands for, as Revision.number. */
    public int number;

    public TextLabel(ScreenManager screen, String id, String text) {
        this(screen, new Widget(screen, id), text);
    }

    public TextLabel(ScreenManager screen, Widget layout, String text) {
        super(screen, text);

        autoContrast = false;
        scale = 1;
        padding = new BoundingBox();

        this.view = layout;
        layout.toggleListener = this;
        // A new label starts disabled, so draw renders nothing until bind or setEnabled turns it
        // on.
        setEnabled(false);
        setFitText(true);
    }

    public final void setFitText(boolean fit) {
        fitText = fit;
        if (fit) {
            view.setBaseScale(refreshHover());
        } else {
            view.resetScale();
        }
    }

    @Override
    public final void bind(Model<Boolean> binding) {
        setStateValue(binding);
        binding.addListener(this);
        // The model value must be non-null, since it is unboxed for setEnabled.
        setEnabled(getStateValue().getValue());
        setVisible(true);
    }

    @Override
    public final void applyValues(RecordCache.Values values) {
        super.applyValues(values);
        // view is final but still null if this runs during the superclass constructor, hence the
        // check.
        if (view != null && fitText) {
            view.setBaseScale(refreshHover());
        }
    }

    // With auto contrast, picks white or black depending on the label colour's brightness
    private float refreshHover() {
        if (!autoContrast) {
            return label.getColor();
        }
        Color2 hover;
        // Above a perceived brightness of 50 the result is white, otherwise black. The label's
        // float is reinterpreted as int bits to read its colour.
        if (Color2.ofInt(Float.floatToIntBits(label.getColor())).perceivedBrightness() > 50.0d) {
            hover = Color2.ofRgb(255, 255, 255);
        } else {
            hover = Color2.ofRgb(0, 0, 0);
        }
        return Colors.packToFloat(hover);
    }

    @Override
    public final void fireListeners() {
        view.fireListeners();
        super.fireListeners();
    }


    /**
     * Changes the view's lookup text, not the caption; relayout sets the caption.
     */
    public final void setText(String text) {
        view.setLookup(text);
    }

    /** Sets the caption text and lays the label out again, once it has bounds. */
    public final void relayout(String text) {
        setLabelText(text);
        if (boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    @Override
    public void onToggle(boolean enabled) {
        // Ignored before the first layout. Afterwards the area is split again, because drawLabel
        // depends on the view's visibility.
        if (boundsWidth <= 0) {
            return;
        }
        onBoundsChanged();
    }

    @Override
    protected final void layoutLabel() {
        // The border width is taken off every side before the area is split.
        float p = getBorderWidth();

        drawLabel(view, label, scale, originX + p, originY + p, boundsWidth - p * 2, boundsHeight - p * 2, padding, menuLayout);
    }

    public static void drawLabel(Widget view, Label label, float scale, float originX, float originY,
             float realWidth, float realHeight, BoundingBox padding, BoundingBox labelPadding) {

        if (!label.isVisible()) {
            // With the caption hidden, the view fills the area, inset by twice Metrics.inset plus
            // padding on each side. For example, inset 2, zero padding and width 100 give a view
            // 92 wide that starts 4 in.
            float textWidth = realWidth - Metrics.inset * 2 * 2 - padding.minX - padding.maxX;
            float textHeight = realHeight - Metrics.inset * 2 * 2 - padding.minY - padding.maxY;
            float delta2 = Metrics.inset * 2;
            view.layout(originX + delta2 + padding.minX, originY + delta2 + padding.minY, textWidth, textHeight);
            return;
        }
        // The caption strip is capped at the whole height and placed at originY + realHeight -
        // labelHeight, with the view in the rest.
        float labelHeight = Math.min(realHeight, Metrics.labelHeight * 0.7f * scale);

        if (view.isVisible()) {
            label.layout(originX, originY + realHeight - labelHeight, realWidth, labelHeight);
            float textWidth = realWidth - Metrics.inset * 2 * 2 - padding.minX - padding.maxX;
            float textHeight = realHeight - labelHeight - Metrics.inset * 2 * 2 - padding.minY - padding.maxY;
            float delta = Metrics.inset * 2;
            view.layout(originX + delta + padding.minX, originY + delta + padding.minY, textWidth, textHeight);
        } else {
            // With the view hidden, the caption gets the whole area less labelPadding.
            label.layout(originX + labelPadding.minX, originY + labelPadding.minY, realWidth - labelPadding.minX - labelPadding.maxX, realHeight - labelPadding.minY - labelPadding.maxY);
        }
    }

    @Override
    public final void draw(BatchRenderer batch, float ps) {
        if (!enabled) {
            return;
        }
        super.draw(batch, ps);
        view.draw(batch, ps);
    }
}
