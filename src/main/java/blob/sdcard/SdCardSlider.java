/*
 * A slider over the recorder's time model that can refuse moves past a limit line. attachProject
 * wraps timeBinding in a FloatIntConverter2 with SliderScale, whose factor follows recordingIndex.
 * It also reads rangeEnabledSource and rangeModeSource into rangeActive, rangeMode and rangeLimit,
 * and listeners keep all three current. onValueChanged checks these before writing back, and draw
 * renders the limit line while the range is active.
 */
package blob.sdcard;

import blob.base2.FloatIntConverter2;
import blob.model3.DataListener;
import blob.recorder.Recorder;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;
import blob.dnscache.RecordCache;
import blob.ui.Metrics;

public final class SdCardSlider extends BaseSlider {

    private final SliderIndexListener indexListener = new SliderIndexListener();
    private final SliderEnableListener enableListener = new SliderEnableListener();

    private final SliderScale scale = new SliderScale();

    private boolean rangeActive = false;
    /**
     * The limit's position as a fraction of the slider width. Both draw and onValueChanged use it.
     */
    private float rangeLimit;
    private Recorder project;

    /**
     * A mode of 2 keeps values at or above rangeLimit. Any other nonzero mode keeps them at or
     * below it.
     */
    private int rangeMode = 0;

    private float baseLevel;

    public SdCardSlider(ScreenManager screen) {
        super(screen);
    }

    @Override
    public final void applyStyle(RecordCache.Values style) {
        super.applyStyle(style);
        // Copied from brightColor each time a style is applied, and passed to the canvas before
        // the limit line in draw.
        this.baseLevel = brightColor;
    }

    public final void attachProject(Recorder home) {
        project = home;
        project.recordingIndex.addListener(indexListener);
        project.rangeEnabledSource.addListener(enableListener);
        project.rangeModeSource.addListener(enableListener);

        FloatIntConverter2 converter = new FloatIntConverter2(home.timeBinding);
        attachSourceWithRange(converter, scale);

        // This primes the scale factor and the range state from the current values, because the
        // listeners fire only on later changes.
        indexListener.applyIndex(home.recordingIndex.getValue());
        Integer enabled = home.rangeEnabledSource.getValue();
        enableListener.updateRange();
    }

    @Override
    public final void dispose() {
        super.dispose();
        project.recordingIndex.removeListener(indexListener);
        project.rangeEnabledSource.removeListener(enableListener);
        project.rangeModeSource.removeListener(enableListener);
    }

    @Override
    public final void draw(BatchRenderer canvas, float originTime) {
        // A disabled slider draws nothing, including the limit line.
        if (!enabled) return;

        super.draw(canvas, originTime);

        if (rangeActive) {
            // The line's x is originX + boundsWidth * rangeLimit, so on a 200-wide slider a limit
            // of 0.75 places it 150 from the left edge.
            canvas.a(baseLevel);
            canvas.a(
                pixelRegion, originX + (boundsWidth * rangeLimit),
                originY, Metrics.f, originY + boundsHeight
            );
        }
    }

    @Override
    public final void onValueChanged(float delta) {
        // delta is snapped by the range before it is added to the current value.
        float shift = value + range.snap(delta);
        // keep the value on the allowed side of the range limit
        if (rangeActive) {
            // Example: in mode 2 with a limit of 0.25, a move to 0.2 is dropped. In mode 1 with a
            // limit of 0.75, a move to 0.8 is dropped. A rejected move changes neither the slider
            // nor the bound model.
            if (rangeMode == 2) {
                if (shift < rangeLimit) {
                    return;
                }
            }
            else if (shift > rangeLimit) {
                return;
            }
        }

        setValue(shift);
        // The model is written only when a source is attached. The value is converted through
        // range.fractionToValue, with this slider passed as the caller.
        if (hasSource()) {
            valueBinding.setValue(range.fractionToValue(value), this);
        }
    }

    final class SliderIndexListener implements DataListener {

        public final void applyIndex(Integer index) {
            // The factor is the index itself, but at least 1: an index of 0 would divide by zero.
            scale.factor = Math.max(1, index);
            // After the factor changes, the stored value is rescaled. With factor 4 and a bound
            // value of 2, the slider moves to fraction 0.5.
            Float data = valueBinding.getValue();
            setValue(scale.valueToFraction(data));
        }

        @Override public final void dataChanged(Object newData, Object caller) {
            applyIndex((Integer) newData);
        }
    }

    final class SliderEnableListener implements DataListener {

        public final void updateRange() {
            // The Integer is widened to float, so it serves both as the on/off flag (0 means off)
            // and as the limit value.
            float flag = project.rangeEnabledSource.getValue();
            // A mode of 0 or a flag of 0 turns the limit off, and rangeMode and rangeLimit keep
            // their last values.
            if (project.rangeModeSource.getValue() == 0 || flag == 0f) {
                rangeActive = false;
            } else {
                rangeActive = true;
                rangeMode = project.rangeModeSource.getValue();
                // Mode 2 measures the limit from the start, and other modes mirror it. If the
                // range maps the flag to 0.25, mode 2 gives a limit of 0.25 and mode 1 gives 0.75.
                if (rangeMode == 2) {
                    rangeLimit = range.valueToFraction(flag);
                } else {
                    rangeLimit = 1f - range.valueToFraction(flag);
                }
            }
        }

        @Override public final void dataChanged(Object data, Object caller) {
            Integer flag = (Integer) data;
            // The pushed value is not used. Both sources are reread, so a change to either the
            // flag or the mode recomputes the whole range state.
            updateRange();
        }
    }

    final static class SliderScale extends BaseScale {
        SliderScale() {
            super(1f / 800f);
        }

        /**
         * Starts at 0 and is set only by applyIndex, which raises it to at least 1.
         */
        float factor = 0f;

        @Override public final String getUnit()                    { return ""; }
        /**
         * A linear scale by factor: with factor 8, fraction 0.5 maps to value 4, and value 4 maps
         * back to 0.5.
         */
        @Override public final float fractionToValue(float input)			        { return input * factor; }
        @Override public final float valueToFraction(float input)			        { return input / factor; }
        @Override public final float valueToPosition(float input) 				    { return input / factor; }
        @Override public final float fractionToRaw(float input) 					{ return input * factor; }
        @Override public final String formatValue(float input) { return null; }
        @Override public final String formatNumber(float input) 					{ return null; }
    }
}
