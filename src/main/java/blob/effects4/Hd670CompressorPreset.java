/*
 * Builds a four-channel compressor with separate left and right controls, one Hd670Channel for
 * each host slot 0 to 3. reset binds each channel's parameters and gathers the channels in a list
 * node registered under the page key. Within a channel, left and right each get input gain,
 * balance, DC bias, threshold, time and output, all read from the same slot with an l or r prefix.
 * On/off, mix and the lmsMode toggle appear only once per channel.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Hd670CompressorPreset extends BaseEffect
{
    protected Hd670CompressorPreset(final EffectHost e)
    {
        super(e);
    }

    @Override
    public final void reset()
    {
        final DataModelNode hd670 = new ListNode<Propagator>(Propagator.class);

        for (int i = 0; i < 4; ++i)
        {
            final Hd670Channel channel = new Hd670Channel(i);
            final EffectHost.Slot slot = host.getSlot(i);
            channel.addParameters(slot);
            hd670.addChild(channel, false);
        }

        addNode(hd670, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public final String getModuleName()
    {
        return "HD 670";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    public static final class Hd670Channel extends Propagator.NumberedTarget
    {
        public Hd670Channel(final int number)
        {
            super(number);
        }

        public final void addParameters(final EffectHost.Slot slot)
        {
            // The channel's on switch is bound to lactive, the left-prefixed slot parameter. No
            // right-hand active parameter is bound.
            setParam(ParamKeys.on, slot.getParam("lactive").toggleBinding("On", 1));
            setParam("lmix", slot.getParam("lmix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 0.5f));
            // Input gains run from -20 to 0 dB and outputs from -18 to +6 dB, both in 0.1 dB
            // steps. Their last arguments are 0 and 0.75, where most other sliders here use 0.5.
            setParam("linGain", slot.getParam("linGain").sliderBinding("L Input Gain", -20, 0, 0.1f, false, " dB", 1, 0));
            // Balance spans -1 to 1 in steps of 1, which gives three positions, and DC bias spans
            // 0 to 1 in steps of 1, which gives two.
            setParam("lbalance", slot.getParam("lbalance").sliderBinding("L Balance", -1, 1, 1, false, "", 0, 0.5f));
            setParam("ldcBias", slot.getParam("ldcBias").sliderBinding("L DC Bias", 0, 1, 1, false, "", 0, 0.5f));
            setParam("lthr", slot.getParam("lthreshold").sliderBinding("L Threshold", 0, 10, 0.1f, false, " dB", 1, 0.5f));
            // Time is a unitless slider from 1 to 6 in steps of 1, so it has six positions.
            setParam("lt", slot.getParam("ltime").sliderBinding("L Time", 1, 6, 1, false, "", 0, 0.5f));
            setParam("loutGain", slot.getParam("loutGain").sliderBinding("L Output", -18, 6, 0.1f, false, " dB", 1, 0.75f));
            setParam("rinGain", slot.getParam("rinGain").sliderBinding("R Input Gain", -20, 0, 0.1f, false, " dB", 1, 0));
            setParam("rbalance", slot.getParam("rbalance").sliderBinding("R Balance", -1, 1, 1, false, "", 0, 0.5f));
            setParam("rdcBias", slot.getParam("rdcBias").sliderBinding("R DC Bias", 0, 1, 1, false, "", 0, 0.5f));
            setParam("rthr", slot.getParam("rthreshold").sliderBinding("R Threshold", 0, 10, 0.1f, false, " dB", 1, 0.5f));
            setParam("rt", slot.getParam("rtime").sliderBinding("r Time", 1, 6, 1, false, "", 0, 0.5f));
            setParam("routGain", slot.getParam("routGain").sliderBinding("R Output", -18, 6, 0.1f, false, " dB", 1, 0.75f));
            // lmsMode is exposed as a two-state toggle labelled Lat/Vert under the key lms.
            setParam("lms", slot.getParam("lmsMode").toggleBinding("Lat/Vert", 1));
        }
    }
}
