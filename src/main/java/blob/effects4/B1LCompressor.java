/*
 * Builds a two-channel compressor. reset creates one CompressorChannel per channel, numbered 0 and
 * 1. Each channel binds to the host slot with the same index. The channels go into a list node
 * registered under the page key. In each channel, configure turns the host's parameter names into
 * model keys, with display scales for on/off switches, sliders, a reversed ratio scale and choice
 * lists.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.LogNamedScale;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class B1LCompressor extends BaseEffect
{

    protected B1LCompressor(EffectHost container)
    {
        super(container);
    }

    @Override
    public final void reset()
    {
        // The list is typed to Propagator, so it only holds channel targets, and it groups both
        // channels under a single page entry.
        final DataModelNode chans = new ListNode<Propagator>(Propagator.class);
        // The channel count is fixed at two. Channel i always reads bank slot i, so this loop
        // assumes the bank has at least slots 0 and 1.
        for (int i = 0; i < 2; i++)
        {
            final CompressorChannel cc = new CompressorChannel(i);
            cc.configure(bank.getSlot(i));
            chans.addChild(cc, false);
        }
        addNode(chans, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "B1L Compressor";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    /**
     * A numbered target for one compressor channel. Its models exist only after configure has been
     * given a host slot.
     */
    public static final class CompressorChannel extends Propagator.NumberedTarget
    {
        public CompressorChannel(int i)
        {
            super(i);
        }

        /**
         * Each call pairs a model key with a binding made from the slot parameter of the given
         * host name. Keys mix shared ParamKeys constants with short literal strings such as "k"
         * and "scOn", and code that reads these parameters must use the same strings.
         */
        public
                final void configure(final EffectHost.Slot slot)
        {
            setParam(ParamKeys.on, slot.getParam("on").toggleBinding("On", 1));
            setParam(ParamKeys.DynamicsParams.thr, slot.getParam("threshold").sliderBinding("Threshold", -50f, 25, 0.1f, false, " dB", 1, 0.5f));
            // Ratio runs on a log scale from 1 to 25. Both overrides flip the fraction, so they
            // stay inverse to each other: a value the base maps to 0.2 reports 0.8, and 0.8 fed
            // back becomes 0.2 before the base converts it to the same value.
            setParam(ParamKeys.DynamicsParams.ratio, slot.getParam("ratio").floatBinding(new LogNamedScale(1, 25, 150, "", 2, "Ratio", 0.1f)
            {
                // the ratio scale runs in reverse
                @Override
                public final float valueToFraction(final float value)
                {
                    return 1 - super.valueToFraction(value);
                }

                @Override
                public final float fractionToValue(final float position)
                {
                    return super.fractionToValue(1 - position);
                }

            }));
            // Attack spans 0.0002 to 0.1 s and release spans 0.05 to 3 s, both shown with no
            // decimals.
            setParam(ParamKeys.DynamicsParams.attack, slot.getParam("attack").sliderBinding("Attack", 0.0002f, 0.1f, 150f,
                    true, " s", 0, 0.5f));
            setParam(ParamKeys.DynamicsParams.release, slot.getParam("release").sliderBinding("Release", 0.05f, 3, 150f,
                    true, " s", 0, 0.5f));
            setParam(ParamKeys.DynamicsParams.autoTime, slot.getParam("autoAttack").toggleBinding("Auto Time", 1));
            setParam(ParamKeys.gain, slot.getParam("makeUpGain").sliderBinding("Gain", 0, 24, 0.1f, false,
                    " dB", 1, 0.5f));
            setParam(ParamKeys.DynamicsParams.autoGain, slot.getParam("autoGain").toggleBinding("Auto Gain", 1));
            // Every choice here has an index equal to its value (0 to 2), so the stored integer is
            // the list position.
            setParam(ParamKeys.DynamicsParams.mode, slot.getParam("mode").integerBinding(new ChoiceScale("Mode",
                    new TextChoice[]{
                    new TextChoice("Corrective", 0, 0),
                    new TextChoice("Adaptive", 1, 1),
                    new TextChoice("Vintage", 2, 2)})));
            setParam("k", slot.getParam("knee").integerBinding(new ChoiceScale("Knee"
              ,
                    new TextChoice[]{
                    new TextChoice("Hard", 0, 0),
                    new TextChoice("Medium", 1, 1),
                    new TextChoice("Soft", 2, 2)})));
            setParam("scOn", slot.getParam("filterIn").toggleBinding("SC On", 1));
            setParam("l", slot.getParam("listen").toggleBinding("Listen", 1));
            setParam("extSc", slot.getParam("extSidechainSelect").toggleBinding("Ext SC", 1));
            // The sidechain width choices are indexed 0 to 3, from widest (2 octaves) to narrowest
            // (0.1 octave).
            setParam("scW", slot.getParam("width").integerBinding(new ChoiceScale("SC Width",
                    new TextChoice[]{
                    new TextChoice("2 Oct", 0, 0),
                    new TextChoice("1 Oct", 1, 1),
                    new TextChoice("0.3 Oct", 2, 2),
                    new TextChoice("0.1 Oct", 3, 3)})));
            setParam("scFreq", slot.getParam("filterFrequency").sliderBinding("SC Freq", 50, 15000f,
                    300, true, " Hz", 1, 0.5f));
        }
    }
}
