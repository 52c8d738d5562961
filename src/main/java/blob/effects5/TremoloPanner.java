/*
 * Describes a modulation effect slot whose reset binds block channels 0 through 8 in order: three
 * envelope times, two envelope controls, then LFO speed, phase, wave and depth.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.ek.LabeledAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class TremoloPanner extends EffectSlotBase {
    
    public TremoloPanner(EffectsBlock effectsBlock) {
        super(effectsBlock);
    }

    @Override
    public final void reset() {
        // Attack, hold and release are stored under the shared DynamicsParams keys, while the rest
        // use plain string keys. Attack and release span 10 to 1000 ms, and hold spans 10 to 2000
        // ms.
        var inGain = block.channels[0].floatBinding(new LabeledAxis(10, 1000, 200, " ms", 0, "Attack", 0));
        setParam(ParamKeys.DynamicsParams.attack, inGain);
        var hold = block.channels[1].floatBinding(new LabeledAxis(10, 2000, 200, " ms", 0, "Hold", 0));
        setParam(ParamKeys.DynamicsParams.hold, hold);
        var release = block.channels[2].floatBinding(new LabeledAxis(10, 1000, 200, " ms", 0, "Release", 0));
        setParam(ParamKeys.DynamicsParams.release, release);
        setParam("env_speed", block.channels[3].floatBinding(new LinearAxis(0, 100, 1, " Hz", 0, "Env. Speed", 0)));
        setParam("env_depth", block.channels[4].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Env. Depth", 0)));
        // Speed is the only control here shown with two decimals, running from 0.05 to 5 Hz. The
        // envelope speed, phase, wave and depth controls are linear axes with whole-number steps.
        setParam("speed", block.channels[5].floatBinding(new LabeledAxis(0.05f, 5, 200, " Hz", 2, "Speed", 0)));
        setParam("phase", block.channels[6].floatBinding(new LinearAxis(-180, 180, 1, "", 0, "Phase", 0)));
        setParam("wave", block.channels[7].floatBinding(new LinearAxis(-50, 50, 1, "", 0, "Wave", 0 )));
        setParam("depth", block.channels[8].floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Depth", 0)));
    }

    @Override
    public final String getModuleName() { return "Tremolo Panner"; }

    @Override
    public final ModuleCategory getCategory() { return ModuleCategory.MODULATION; }

    @Override
    public final String getTag() { return "wing_fx_panner_sm"; }
}
