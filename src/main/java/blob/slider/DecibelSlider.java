/*
 * Shows a FloatProperty as decibels on a wrapped slider, mapping -20 dB to the empty end and the
 * given maximum (20 by default) to the full end. Each draw first refreshes the value text and
 * fill, but only when the whole-dB part of the value has changed.
 */
package blob.slider;

import blob.binding3.FloatProperty;
import blob.renderer.BatchRenderer;
import blob.format.Formats;
import blob.rhythm.MathUtil;
import blob.screen2.ScreenManager;
import blob.ui.tabs.DelegatingWidget;

public final class DecibelSlider extends DelegatingWidget<BaseSlider> {
    private FloatProperty model;
    /**
     * Minimum dB value on the slider.
     */
    private final int minDb = -20;
    /**
     * Range of slider values.
     */
    private final int rangeDb;
    private int lastDb = 0;

    public DecibelSlider(ScreenManager context, String name) {
        this(context, new FixedSplitSlider(context), 20);
        wrapped.setTitleText(name);
        wrapped.resetColors();
    }

    public DecibelSlider(ScreenManager context, BaseSlider base, int max) {
        super(context, base);
        // With the default maximum of 20, the span is 40 dB.
        rangeDb = max - minDb;
    }

    public final void onSelected(FloatProperty selected) {
        // MIN_VALUE forces the next draw to refresh, whatever the new dB value is.
        lastDb = Integer.MIN_VALUE;
        model = selected;
    }

    @Override public final void draw(BatchRenderer batch, float parentAlpha) {
        updateText();
        super.draw(batch, parentAlpha);
    }

    private void updateText() {
        if (model == null) return;
        float db = model.source.toDb(model.getValue());
        // Values within the same whole dB, such as 5.2 and 5.8, keep the earlier text and fill.
        if ((int) db == lastDb) return;
        // For example, 5.5 dB gives (5.5 + 20) / 40 = 0.6375; values outside the range clamp to 0
        // or 1.
        float value = MathUtil.clamp01((db - minDb) / rangeDb);
        wrapped.setValueText(Formats.formatDecimal(db, 1, true) + " dB");
        wrapped.applyValue(value);
        lastDb = (int) db;
    }
}
