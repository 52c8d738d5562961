/*
 * Builds a four-channel bus compressor, one KtBusChannel for each host slot 0 to 3, appended to a
 * list node registered under the page key. Each channel binds on/off, threshold, ratio, attack,
 * release, a sidechain high-pass, gain and mix. Threshold, gain and mix are continuous sliders.
 * Ratio, attack, release and the sidechain filter are float bindings mapped through
 * LinearTableScale tables of fixed values.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.ek.LinearTableScale;

public final class KtBusCompressorPreset extends BaseEffect
{
    protected KtBusCompressorPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final DataModelNode kt = new ListNode<Propagator>(Propagator.class);

        for (int i = 0; i < 4; ++i)
        {
            final KtBusChannel channel = new KtBusChannel(i);
            final EffectHost.Slot slot = host.getSlot(i);
            channel.addParameters(slot);
            kt.addChild(channel, false);
        }

        addNode(kt, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "KT Bus Compressor";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    public static final class KtBusChannel extends Propagator.NumberedTarget
    {
        public KtBusChannel(final int number)
        {
            super(number);
        }

        public final void addParameters(final EffectHost.Slot slot)
        {
            setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));
            // Threshold spans -20 to +20 dB in 0.01 dB steps, shown with two decimals.
            setParam(ParamKeys.DynamicsParams.thr, slot.getParam("threshold").sliderBinding("Threshold", -20, 20, 0.01f, false, " dB", 2, 1));
            // Ratio uses a three-entry table (2, 4 and 10), shown with no unit and no decimals.
            setParam(ParamKeys.DynamicsParams.ratio, slot.getParam("ratio").floatBinding(new LinearTableScale(new float[]
            {
                2, 4, 10
            },"",0, "Ratio")));
            // Attack and release each have six fixed entries. Attack runs from 0.1 to 30 ms with
            // one decimal, and release from 0.1 to 2 s with two decimals.
            setParam(ParamKeys.DynamicsParams.attack, slot.getParam("attack").floatBinding(new LinearTableScale(new float[]
            {
                0.1f, 0.3f, 1, 3, 10, 30
            }," ms",1, "Attack")));
            setParam(ParamKeys.DynamicsParams.release, slot.getParam("release").floatBinding(new LinearTableScale(new float[]
            {
                0.1f, 0.2f, 0.4f, 0.8f, 1.6f, 2
            }, " s",2, "Release")));
            // The sidechain HPF table starts at 0 and rises through 30, 60, 105 and 125 to 185 Hz,
            // shown without decimals.
            setParam("hpFilter", slot.getParam("hpFilter").floatBinding(new LinearTableScale(new float[]
            {
                0,30,60,105,125,185
            }, " Hz",0, "Sidechain HPF")));
            setParam(ParamKeys.gain, slot.getParam("gain").sliderBinding("Gain", 0, 18, 0.01f, false, " dB", 2, 0.5f));
            setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
        }
    }
}
