/*
 * Swaps the band set of a PreFilter by mode: every set starts with the fixed head and tail bands,
 * then adds the tool bands for that mode, and the chain is synced after each swap. As a
 * DataListener it applies each new integer value, so binding it to a mode model keeps the chain in
 * step. The nested tools are Bands that act as their own curve functions. They read params,
 * modeParam and bypassParam from the selector when built, so those fields must be set before any
 * mode is applied.
 */
package blob.dynamics5;

import blob.ek.LinearAxis;
import blob.equalizer4.Band;
import blob.equalizer4.CurveProcessor;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.eqcurve.FilterResponse;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.scale.BaseScale;

public final class ToolSelector extends DataModelNode implements DataListener {
    private final PreFilter chain;
    /**
     * Every ToolBase takes modeParam as its type binding. bypassParam becomes the enabled binding
     * of tools built with withEnabled, and GainTool's bypass.
     */
    Model<Integer> modeParam;
    Model<Boolean> bypassParam;

    Band headTool, tailTool;
    /**
     * Indexed by the tools: FilterTool uses 0 and, with Q, 1; a low GainTool uses 0 and a high one
     * uses 1; TiltTool uses 0.
     */
    public OptionFactory[] params;

    public ToolSelector(PreFilter chain) {
        this.chain = chain;
    }

    /**
     * Mode 0 gives a tilt band, 1 low and high gain bands at indices 2 and 3, 2 a frequency band,
     * 3 a frequency band with Q. Any other value leaves the chain as it is, and a null n throws on
     * unboxing at the first compare.
     */
    public final void updateTools(Integer n) {
        if (n == 0) {
            this.chain.setFilters(new Band[]{this.headTool, this.tailTool, new TiltTool(this, 2)});
            this.chain.sync();
        } else if (n == 1) {
            this.chain.setFilters(new Band[]{this.headTool, this.tailTool, new GainTool(this, 2, false), new GainTool(this, 3, true)});
            this.chain.sync();
        } else if (n == 2) {
            this.chain.setFilters(new Band[]{this.headTool, this.tailTool, new FilterTool(this, false)});
            this.chain.sync();
        } else if (n == 3) {
            this.chain.setFilters(new Band[]{this.headTool, this.tailTool, new FilterTool(this, true)});
            this.chain.sync();
        }
    }

    @Override
    public final void dataChanged(Object value, Object previous) {
        // A value that is not an Integer throws ClassCastException here.
        this.updateTools((Integer) value);
    }

    /**
     * A single band at index 2 whose curve is a marker at its frequency. It contributes no
     * response values or attenuation.
     */
    static final class FilterTool extends ToolBase {
        public FilterTool(ToolSelector groupSelector, boolean withQ) {
            super(groupSelector, 2, true);
            super.setFreq(groupSelector.params[0].sliderBinding("Freq", 100.0f, 10000.0f, 200.0f, true, " Hz", 0, 0.5f));
            if (withQ) {
                // A Q control exists only in mode 3. In mode 2 getQ returns whatever is bound
                // under ParamKeys.q, if anything.
                super.setQ(groupSelector.params[1].sliderBinding("Q", 0.5f, 5.0f, 50.0f, true, "", 1, 0.5f));
            }
        }

        @Override
        public final boolean processBand(FilterResponse response, float[] values, Band band, int index, boolean dirty) {
            // Leaves values untouched and only reports whether the band is enabled, using the
            // bypassParam binding that ToolBase set because withEnabled is true.
            return this.getEnabled().getValue();
        }

        @Override
        public final float attenuationFor(Scales scales, Band band, int index) {
            return 0.0f;
        }

        @Override
        public final float responseFor(Scales scales, Band band, int index) {
            Model freq;
            BaseScale scale = (freq = band.getFreq()).getInfo();
            // The frequency goes through its own scale, from value to fraction to raw, and the raw
            // value is then placed on the secondary scale to give the curve position.
            float value = scale.fractionToRaw(scale.valueToFraction(((Float) freq.getValue()).floatValue()));
            return scales.getSecondaryScale().valueToPosition(value);
        }
    }

    /**
     * Fixed-frequency gain band: the low one shapes a band response at 150, the high one a notch
     * response at 3500, with width 0.6. The high band is built without an enabled binding, so its
     * on state comes from the bypass model it keeps.
     */
    static final class GainTool extends ToolBase {
        private final boolean high;
        private final Model<Boolean> bypass;

        public GainTool(ToolSelector groupSelector, int index, boolean high) {
            super(groupSelector, index, !high);
            this.bypass = groupSelector.bypassParam;
            this.high = high;
            // The anonymous axis replaces the fraction mapping with a plain percentage, so
            // fraction 0.25 maps to value 25 and value 25 back to 0.25.
            LinearAxis axis = new LinearAxis(0, 11, 0.25f, " dB", 2, "Gain", 0.5f){

                @Override
                public final float fractionToValue(float frac) {
                    return frac * 100.0f;
                }

                @Override
                public final float valueToFraction(float val) {
                    return val / 100.0f;
                }
            };
            super.setGain(groupSelector.params[high ? 1 : 0].floatBinding(axis));
        }

        @Override
        public final boolean processBand(FilterResponse response, float[] values, Band band, int index, boolean dirty) {
            Model gain;
            BaseScale scale = (gain = band.getGain()).getInfo();
            // The gain is mapped through its own scale to the raw value that the response
            // functions take.
            float f = scale.fractionToRaw(scale.valueToFraction(((Float) gain.getValue()).floatValue()));
            if (this.high) {
                response.computeNotchResponse(3500.0f, f, 0.6f, values);
            } else {
                response.computeBandResponse(150.0f, f, 0.6f, values);
            }
            // Returns the bypass model captured at construction rather than getEnabled, because
            // the high band has no ParamKeys.on binding.
            return this.bypass.getValue();
        }

        @Override
        public final float responseFor(Scales scales, Band band, int index) {
            if (this.high) {
                // Puts the high band's marker at the far end (1) and the low band's at the start
                // (0).
                return 1.0f;
            }
            return 0.0f;
        }
    }

    /**
     * One gain control tilts the spectrum: the raw gain f boosts a band at 150 and the opposite,
     * -f, is applied as a notch at 3500. For example, 3 dB gives +3 at 150 and -3 at 3500.
     */
    public static final class TiltTool extends ToolBase {
        public TiltTool(ToolSelector groupSelector, int n) {
            super(groupSelector, n, true);
            super.setGain(groupSelector.params[0].sliderBinding("Tilt", -6.0f, 6.0f, 0.25f, false, " dB", 2, 0.5f));
        }

        @Override
        public final boolean processBand(FilterResponse response, float[] values, Band band, int index, boolean dirty) {
            Model gain;
            BaseScale scale = (gain = band.getGain()).getInfo();
            float f = scale.fractionToRaw(scale.valueToFraction(((Float) gain.getValue()).floatValue()));
            // A scratch array is needed because both response calls write their whole output
            // array. The low response goes into fs, the notch into values, and the loop sums them.
            float[] fs = new float[values.length];
            response.computeBandResponse(150.0f, f, 0.6f, fs);
            response.computeNotchResponse(3500.0f, -f, 0.6f, values);
            for (int i = 0; i < fs.length; i++) {
                values[i] += fs[i];
            }
            Model enabled;
            // Returns false only when an enabled model exists and holds false; without a binding
            // the band counts as enabled.
            if ((enabled = super.getEnabled()) != null && !(Boolean) enabled.getValue()) {
                return false;
            }
            return true;
        }

        @Override
        public final float responseFor(Scales scales, Band band, int index) {
            return 0.0f;
        }
    }

    /**
     * Shared band behaviour for the tools. Each tool keeps its index, binds its type to the
     * selector's modeParam and, optionally, its enabled state to bypassParam. Its freq, gain, Q,
     * type and enabled getters read the bindings stored under the matching ParamKeys, and each
     * tool is its own curve and its own one-band list.
     */
    static abstract class ToolBase extends DataModelNode implements Band, CurveFunction, CurveProcessor.Host {
        private final int index;

        public ToolBase(ToolSelector toolSelector, int index, boolean withEnabled) {
            this.index = index;
            if (withEnabled) {
                this.setEnabled(toolSelector.bypassParam);
            }
            this.setType(toolSelector.modeParam);
        }

        @Override
        public int getIndex() {
            return this.index;
        }

        @Override
        public CurveFunction getCurve() {
            return this;
        }

        @Override
        public int getOrder(Band band, int n) {
            return 0;
        }

        @Override
        public float attenuationFor(Scales scales, Band band, int n) {
            Model gain;
            BaseScale scale = (gain = band.getGain()).getInfo();
            float value = scale.fractionToRaw(scale.valueToFraction(((Float) gain.getValue()).floatValue()));
            // Attenuation is one minus the gain's position on the primary scale. For example, a
            // position of 0.25 gives 0.75.
            return 1.0f - scales.getPrimaryScale().valueToPosition(value);
        }

        @Override
        public void updateBand(Band band, int n, Object value) {
        }

        @Override
        public String getLongName() {
            return "Tool";
        }

        @Override
        public String getShortName() {
            return "TL";
        }

        @Override
        public void update(Object object) {
        }

        @Override
        public Band[] getBands() {
            return new Band[]{this};
        }

        @Override
        public Model<Boolean> getEnabled() {
            // Returns whatever is bound under ParamKeys.on. TiltTool checks for null here.
            return this.getBinding(ParamKeys.on);
        }

        @Override
        public Model<Float> getFreq() {
            return this.getBinding(ParamKeys.freq);
        }

        @Override
        public Model<Float> getGain() {
            return this.getBinding(ParamKeys.gain);
        }

        @Override
        public Model<Integer> getType() {
            return this.getBinding(ParamKeys.type);
        }

        @Override
        public Model<Float> getQ() {
            return this.getBinding(ParamKeys.q);
        }
    }

}
