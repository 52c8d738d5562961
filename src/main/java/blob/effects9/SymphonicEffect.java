/*
 * Symphonic modulation module that binds five slots. Frequency goes under ParamKeys.freq, depth
 * and modulation delay come from ChorusParams, and BPM sync and note follow. It matches
 * FlangerEffect's layout without the feedback slot, so sync and note sit at slots 3 and 4.
 */
package blob.effects9;

import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public class SymphonicEffect extends EffectBase2<EffectBase> {

    public SymphonicEffect(EffectBase bank) {
        super(bank, 1);
    }

    @Override
    public void reset() {
        Model<Float> speed = ChorusParams.freqParam(bank.params[0], "Freq");
        setParam(ParamKeys.freq, speed);
        setParam("depth", ChorusParams.depthParam(bank.params[1], "Depth"));
        setParam("modDelay", ChorusParams.modDelayParam(bank.params[2], "Mod. Delay"));
        setParam("bpmSync", bank.params[3].toggleBinding("BPM Sync", 1));
        setParam("note", MonoDelayEffect.noteParam(bank.params[4], "Note"));
    }

    @Override
    public final String getModuleName() {
        return "Symphonic";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }
}
