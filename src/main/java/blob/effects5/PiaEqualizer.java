/*
 * Describes a graphic-equalizer slot. Channel 0 is mix, channel 1 an overall gain, and channels 2
 * to 11 are ten fixed bands from 31 to 16k. Each band key is "g" followed by its label, so "1k"
 * becomes "g1k".
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class PiaEqualizer extends EffectSlotBase {
    
    public PiaEqualizer(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model<?> vc;
        
        // Mix has bounds 0 and 125, so it can go above 100 percent. No fxLevel binding is made in
        // this slot.
        vc = block.channels[0].floatBinding(new LinearAxis(0, 125, 1, " %", 0, "Mix", 0));
        setParam("mix", vc);
        // Gain and every band share one shape: bounds -12 and 12 dB with step 0.1. That gives 240
        // steps, or 241 values, from full cut to full boost.
        vc = block.channels[1].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "Gain", 0));
        setParam("gain", vc);
        vc = block.channels[2].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "31", 0));
        setParam("g31", vc);
        vc = block.channels[3].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "63", 0));
        setParam("g63", vc);
        vc = block.channels[4].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "125", 0));
        setParam("g125", vc);
        vc = block.channels[5].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "250", 0));
        setParam("g250", vc);
        vc = block.channels[6].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "500", 0));
        setParam("g500", vc);
        vc = block.channels[7].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "1k", 0));
        setParam("g1k", vc);
        vc = block.channels[8].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "2k", 0));
        setParam("g2k", vc);
        vc = block.channels[9].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "4k", 0));
        setParam("g4k", vc);
        vc = block.channels[10].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "8k", 0));
        setParam("g8k", vc);
        vc = block.channels[11].floatBinding(new LinearAxis(-12, 12, 0.1f, " dB", 1, "16k", 0));
        setParam("g16k", vc);
    }

    @Override
    public String getModuleName() {
        return "Pia";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.EQ;
    }

    @Override
    public String getTag() {
        return "wing_fx_pia_sm";
    }
}
