/*
 * Builds a four-channel limiting amplifier, one Kt1176Channel for each host slot 0 to 3, collected
 * into a list node under the page key. Each channel binds on/off, input and output gain, attack,
 * release, a ratio choice and mix from its own slot. On, mix, attack and release use shared key
 * constants. Input, output and ratio use local string keys.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Kt1176LimiterPreset extends BaseEffect
{
    protected Kt1176LimiterPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final DataModelNode kt1176 = new ListNode<Propagator>(Propagator.class);

        for (int i = 0; i < 4; ++i)
        {
            final Kt1176Channel channel = new Kt1176Channel(i);
            final EffectHost.Slot slot = host.getSlot(i);
            channel.addParameters(slot);
            kt1176.addChild(channel, false);
        }

        addNode(kt1176, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "KT1176LimitingAmp";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    public static final class Kt1176Channel extends Propagator.NumberedTarget
    {
        public Kt1176Channel(final int number)
        {
            super(number);
        }

        public final void addParameters(final EffectHost.Slot slot)
        {
            setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));
            // Input and output gain share the same range: -48 to 0 dB in 0.1 dB steps, shown with
            // one decimal.
            setParam("inputGain", slot.getParam("inputGain").sliderBinding("Input", -48, 0, 0.1f, false, " dB", 1, 0.5f));
            setParam("outputGain", slot.getParam("outputGain").sliderBinding("Output", -48, 0, 0.1f, false, " dB", 1, 0.5f));
            // Release and attack are unitless sliders from 1 to 7 in 0.1 steps, not times in
            // seconds or milliseconds.
            setParam(ParamKeys.DynamicsParams.release, slot.getParam("release").sliderBinding("Release", 1, 7, 0.1f, false, "", 1, 0.5f));
            setParam(ParamKeys.DynamicsParams.attack, slot.getParam("attack").sliderBinding("Attack", 1, 7, 0.1f, false, "", 1, 0.5f));
            // Ratio is an integer choice with five entries. Values 0 to 3 show as 4, 8, 12 and 20,
            // and value 4 shows as All.
            setParam("re", slot.getParam("ratio").integerBinding
            (
                new ChoiceScale
                (
                    "Ratio",
                    new TextChoice[]
                    {
                        new TextChoice("4", 0, 0),
                        new TextChoice("8", 1, 1),
                        new TextChoice("12", 2, 2),
                        new TextChoice("20", 3, 3),
                        new TextChoice("All", 4,4)
                    }
                )
            ));
            setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
        }
    }
}
