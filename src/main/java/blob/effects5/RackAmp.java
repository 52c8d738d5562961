/*
 * Guitar amp slot: channels 0 to 7 use AmpParam and channel 8 is the Cab Sim toggle. AmpParam is
 * public and is also used by MoodFilter and OilcanDelay, so editing its range affects those slots
 * as well.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class RackAmp extends EffectSlotBase
{
    public RackAmp(EffectsBlock block)
    {
        super(block);
    }

    @Override
    public void reset()
    {
        Model<?> vc;

        // Only Preamp and Output pass " dB". The other knobs use the one-argument form, which
        // gives an empty suffix.
        vc = block.channels[0].floatBinding(new AmpParam("Preamp", " dB"));
        setParam("preamp", vc);

        vc = block.channels[1].floatBinding(new AmpParam("Buzz"));
        setParam("buzz", vc);

        vc = block.channels[2].floatBinding(new AmpParam("Punch"));
        setParam("punch", vc);

        vc = block.channels[3].floatBinding(new AmpParam("Crunch"));
        setParam("crunch", vc);

        vc = block.channels[4].floatBinding(new AmpParam("Drive"));
        setParam("drive", vc);

        vc = block.channels[5].floatBinding(new AmpParam("Output", " dB"));
        setParam("outGain", vc);

        vc = block.channels[6].floatBinding(new AmpParam("Low EQ"));
        setParam("lowEq", vc);

        vc = block.channels[7].floatBinding(new AmpParam("High EQ"));
        setParam("highEq", vc);

        vc = block.channels[8].toggleBinding("Cab Sim", 1);
        setParam("cabSim", vc);
    }

    @Override
    public String getModuleName()
    {
        return "Rack Amp";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.GUITAR;
    }

    @Override
    public String getTag()
    {
        return "wing_fx_rackamp_sm";
    }

    /**
     * Fixed axis with bounds 0 and 10 and step 0.1; only the label and suffix vary between
     * instances.
     */
    public static final class AmpParam extends LinearAxis
    {
        public AmpParam(String label)
        {
            this(label, "");
        }

        public AmpParam(String label, String suffix)
        {
            super(0, 10, 0.1f, suffix, 1, label, 0);
        }
    }
}
