/*
 * Describes an amp-style effect slot. Its reset binds twelve consecutive block channels, 0 through
 * 11, to named parameters: eight float controls built from RackAmp.AmpParam, then four on/off
 * toggles. The remaining methods report the slot's display name, category and tag.
 */
package blob.effects5;

import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class AngelAmp extends EffectSlotBase {
    
    public AngelAmp(EffectsBlock effectsBlock) {
        super(effectsBlock);
    }

    @Override
    public final void reset() {
        // Input gain and output level are stored under shared ParamKeys constants rather than
        // string keys, so code that looks parameters up by those constants finds this amp's gain
        // and output bindings.
        var gain = block.channels[0].floatBinding(new RackAmp.AmpParam("Gain"));
        setParam(ParamKeys.DynamicsParams.inGain, gain);
        setParam("bass", block.channels[1].floatBinding(new RackAmp.AmpParam("Bass")));
        setParam("middle", block.channels[2].floatBinding(new RackAmp.AmpParam("Middle")));
        setParam("treble", block.channels[3].floatBinding(new RackAmp.AmpParam("Treble")));
        setParam("presence", block.channels[4].floatBinding(new RackAmp.AmpParam("Presence")));
        setParam("master", block.channels[5].floatBinding(new RackAmp.AmpParam("Master")));
        var gain1 = block.channels[6].floatBinding(new RackAmp.AmpParam("Output"));
        setParam(ParamKeys.gain, gain1);
        setParam("sag", block.channels[7].floatBinding(new RackAmp.AmpParam("SAG")));
        // The toggles start at channel 8, right after the eight float controls, and each is
        // created with the same second argument, 1.
        setParam("cabSim", block.channels[8].toggleBinding("Cab Sim", 1));
        setParam("midBoost", block.channels[9].toggleBinding("Mid Boost", 1));
        setParam("bright", block.channels[10].toggleBinding("Bright", 1));
        setParam("bottom", block.channels[11].toggleBinding("Bottom", 1));
    }

    @Override
    public final String getModuleName() { return "Angel Amp"; }

    @Override
    public final ModuleCategory getCategory() { return ModuleCategory.GUITAR; }

    @Override
    public final String getTag() { return "wing_fx_angel_sm"; }
}
