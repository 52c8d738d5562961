/*
 * Describes a guitar amp slot that binds channels 0 to 7 to RackAmp.AmpParam float controls and
 * channel 8 to a cab-sim toggle.
 */
package blob.effects5;

import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class UkRockAmp extends EffectSlotBase {
    
    public UkRockAmp(EffectsBlock effects) {
        super(effects);
    }

    @Override
    public final void reset() {
        // Unlike AngelAmp, every key here is a plain string, including gain and outGain. There are
        // also no mid-boost, bright or bottom toggles, so nine channels are used in total.
        setParam("gain"    , block.channels[0].floatBinding(new RackAmp.AmpParam("Gain")));
        setParam("bass"    , block.channels[1].floatBinding(new RackAmp.AmpParam("Bass")));
        setParam("middle"  , block.channels[2].floatBinding(new RackAmp.AmpParam("Middle")));
        setParam("treble"  , block.channels[3].floatBinding(new RackAmp.AmpParam("Treble")));
        setParam("presence", block.channels[4].floatBinding(new RackAmp.AmpParam("Presence")));
        setParam("master"  , block.channels[5].floatBinding(new RackAmp.AmpParam("Master")));
        setParam("outGain" , block.channels[6].floatBinding(new RackAmp.AmpParam("Output")));
        setParam("sag"     , block.channels[7].floatBinding(new RackAmp.AmpParam("SAG")));
        // Cab Sim is the only toggle and sits on the last channel this slot uses.
        setParam("cabSim"  , block.channels[8].toggleBinding("Cab Sim", 1));
    }

    @Override
    public final String getModuleName() { return "UK Rock Amp"; }

    @Override
    public final ModuleCategory getCategory() { return ModuleCategory.GUITAR; }

    @Override
    public final String getTag() { return "wing_fx_ukrock_sm"; }
}
