/*
 * Sets up a stereo doubler from one host slot. reset binds a shared on switch. It then builds one
 * child node per side, L and R, each with its own time, level, pan and depth, read from host
 * parameters ending in that side's letter. Last come the shared rate, mix and gain parameters,
 * with rate using a linear scale.
 */
package blob.effects4;

import blob.ek.ExpScale;
import blob.ek.FactorConverter;
import blob.ek.NumericScale;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.nodes2.Node2;
import blob.rack2.ModuleCategory;

public final class VoiceDoubler extends BaseEffect
{

    protected VoiceDoubler(EffectHost container)
    {
        super(container);
    }

    @Override
    public final void reset()
    {
        final EffectHost.Slot slot = bank.getSlot(0);
        setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));

        // Each letter is both the child's display name and the suffix of its host parameter names,
        // so side "L" reads "timeL", "levelL", "panL" and "depthL".
        final String[] lr = new String[]{"L", "R"};
        for (int i = 0; i < lr.length; i++)
        {
            final String ab = lr[i];

            final DataModelNode chan = new DataModelNode();
            final Node2 info = chan.getProperties();
            // The key is the loop index as text, "0" for L and "1" for R.
            info.key = String.valueOf(i);
            info.name = ab;
            // Time spans 1.3 to 25.6 ms, level −40 to 10 dB and pan −100 to 100 %.
            chan.setParam("time", slot.getParam("time" + ab).sliderBinding("Time", 1.3f, 25.6f, 300, true, " ms", 1, 0.5f));
            chan.setParam("level", slot.getParam("level" + ab).sliderBinding("Level", -40, 10, 0.1f, false, " dB", 1, 0.5f));
            chan.setParam("pan", slot.getParam("pan" + ab).sliderBinding("Pan", -100, 100, 1, false, " %", 0, 0.5f));
            chan.setParam("depth", slot.getParam("depth" + ab).floatBinding(
                    new FactorConverter(new NumericScale(0, 30, 0.1f, " %", 1, "Depth", 0.5f), 0.3f)));
            // The sides are added directly as children of this effect, with no list node between.
            addChild(chan, false);
        }

        setParam("rate", slot.getParam("rate").floatBinding(new RateParameter()));
        setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
        setParam(ParamKeys.gain, slot.getParam("gain").sliderBinding("Gain", -20, 20, 0.1f, false, " dB", 1, 1));
    }

    @Override
    public final String getModuleName()
    {
        return "Voice Doubler";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }

    /**
     * A linear rate scale: a fraction f gives f·0.9 Hz, so 0.5 gives 0.45 Hz, and 0.45 maps back
     * to 0.5. Nothing clamps the result, so a raw rate above 0.9 gives a fraction above 1.
     */
    static final class RateParameter extends ExpScale
    {
        public RateParameter()
        {
            super(" Hz", "Rate");
        }

        @Override
        public final float fractionToValue(float position)
        {
            return position * 0.9f;
        }

        @Override
        public final float valueToFraction(float raw)
        {
            return raw / 0.9f;
        }
    }
}
