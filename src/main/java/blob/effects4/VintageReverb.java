/*
 * Binds a single host slot to a reverb's parameters. Most parameters are plain sliders. Decay uses
 * a scale whose curve is recomputed from the current size model on every conversion, and decay is
 * registered wrapped together with size.
 */
package blob.effects4;

import blob.adapter.DependentModel;
import blob.format.Formats;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.scale.LabeledScale;

public final class VintageReverb extends BaseEffect
{

    protected VintageReverb(EffectHost container)
    {
        super(container);
    }

    @Override
    public final void reset()
    {
        // Only slot 0 is used, so every parameter below comes from the same host slot.
        final EffectHost.Slot slot = bank.getSlot(0);
        setParam("on", slot.getParam("on").toggleBinding("on", 1));
        // Lo-Cut spans 10 to 500 Hz, and Hi-Cut spans 0.2 to 20 kHz with one decimal.
        setParam("lfCut", slot.getParam("lfCut").sliderBinding("Lo-Cut", 10, 500, 400, true, " Hz", 0, 0.5f));
        setParam("hfCut", slot.getParam("hfCut").sliderBinding("Hi-Cut", 0.2f, 20, 400, true, " kHz", 1, 0.5f));
        setParam("lfDecay", slot.getParam("lfDecay").sliderBinding("LF Decay", 0.1f, 10, 400, true, "x", 1, 0.5f));
        setParam("lfXOver", slot.getParam("lfXOver").sliderBinding("LF X-Over", 20, 500, 400, true, " Hz", 0, 0.5f));
        setParam("hfXOver", slot.getParam("hfXOver").sliderBinding("HF X-Over", 1, 20, 400, true, " kHz", 1, 0.5f));
        setParam("hfDecay", slot.getParam("hfDecay").sliderBinding("HF Decay", 0.1f, 1, 400, true, "x", 1, 0.5f));
        setParam("preDelay", slot.getParam("preDelay").sliderBinding("Pre Delay", 0, 200, 1, false, " ms", 0, 0.5f));

        // Size is kept in a local variable because the decay scale and its wrapper both need it
        // before size is registered.
        final Model<Float> size = slot.getParam("size").sliderBinding("Size", 1, 100, 1, false, " %", 0, 0.5f);
        setParam("size", size);
        // the decay scale depends on the current size
        final Model<Float> decay = slot.getParam("decay").floatBinding(new DecayParameter(size));
        // Registers decay wrapped with size in a DependentModel instead of the bare binding.
        setParam("decay", new DependentModel<>(decay, size));
        setParam("density", slot.getParam("density").sliderBinding("Density", 0, 100, 1, false, " %", 0, 0.5f));
        setParam("mix", slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 0.5f));
    }

    @Override
    public final String getModuleName()
    {
        return "Vintage Reverb";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }

    /**
     * Maps the decay time on a logarithmic curve with base b = 2 + s·s·198, where s is the size
     * model's value. A fraction f gives 0.1·b^f seconds, so f = 0 is always 0.1 s. With s = 1, b =
     * 200 and f = 1 gives 20 s.
     */
    static final class DecayParameter extends LabeledScale
    {
        private final Model<Float> decayTime;

        public DecayParameter(Model<Float> size)
        {
            super(0.002f);
            decayTime = size;
        }

        /**
         * Returns log base b of (10·value), the inverse of fractionToRaw. With s = 1, a 2 s value
         * gives ln 20 / ln 200 ≈ 0.565, and 200^0.565 · 0.1 ≈ 2.0 s.
         */
        @Override
        public final float valueToPosition(float value)
        {
            // Size is read on every call, so the same value lands at a different position after
            // size changes.
            final float size = decayTime.getValue();
            return (float) (Math.log(value * 10) / Math.log(2 + size * size * 198));
        }

        @Override
        public final float fractionToRaw(float fraction)
        {
            final float size = decayTime.getValue();
            return (float) (0.1f * Math.pow(2 + size * size * 198, fraction));
        }

        @Override
        public final String formatValue(float value)
        {
            return formatWithUnit(value, " s");
        }

        /**
         * Treats its argument as a fraction and converts it through fractionToRaw before printing
         * one decimal. With s = 1, 0.5 gives 0.1·√200 ≈ 1.414, printed as "1.4".
         */
        @Override
        public final String formatNumber(float value)
        {
            return Formats.formatDecimal(fractionToRaw(value), 1, false);
        }

        @Override
        public final String getUnit()
        {
            return " s";
        }

        @Override
        public final String getLabel()
        {
            return "Decay";
        }
    }
}
