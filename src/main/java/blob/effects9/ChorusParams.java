/*
 * Chorus module: reset binds bank slots 0 to 5 to frequency, two modulation depths, modulation
 * delay, BPM sync and note, and static helpers build the delay, depth and frequency parameters;
 * DualPitchParams reuses the depth helper.
 */
package blob.effects9;

import blob.base2.BindingFactory;
import blob.ek.BucketedScale;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public class ChorusParams extends EffectBase2<EffectBase> {
    public ChorusParams(EffectBase host) {
        super(host, 1);
    }

    @Override
    public void reset() {
        Model<Float> freq = freqParam(this.bank.params[0], "Freq");
        this.setParam(ParamKeys.freq, freq);
        // Slot numbers are fixed per parameter: PM depth reads slot 2 and AM depth slot 1, though
        // they are set in the other order.
        this.setParam("pmDepth", depthParam(this.bank.params[2], "PM Depth"));
        this.setParam("amDepth", depthParam(this.bank.params[1], "AM Depth"));
        this.setParam("modDelay", modDelayParam(this.bank.params[3], "Mod. Delay"));
        this.setParam("bpmSync", this.bank.params[4].toggleBinding("BPM Sync", 1));
        this.setParam("note", MonoDelayEffect.noteParam(this.bank.params[5], "Note"));
    }

    @Override
    public final String getModuleName() {
        return "Chorus";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    static BindingFactory.FloatBinding modDelayParam(ParamFactory host, String label) {
        return host.addIntParam(label, 0.0f, 50.0f, 0, 127, true, " ms", 1, 0.0f);
    }

    public static BindingFactory.FloatBinding depthParam(ParamFactory host, String label) {
        return host.addIntParam(label, 0.0f, 100.0f, 0, 100, false, " %", 0, 0.5f);
    }

    static Model<Float> freqParam(ParamFactory host, String label) {
        // Built from an IntRangeParam with bounds 0 and 127, so stored values round to whole
        // numbers in that range across five buckets.
        return host.floatBinding(new IntRangeParam(new BucketedScale.Bucket[]{new BucketedScale.Bucket(0.0f, 3.0f, 0.04f), new BucketedScale.Bucket(3.0f, 3.7f, 0.075f), new BucketedScale.Bucket(3.7f, 6.0f, 0.17f), new BucketedScale.Bucket(6.0f, 6.0f, 0.33f), new BucketedScale.Bucket(17.0f, 39.7f, 0.8f)}, 0, 127, " Hz", 1, label));
    }
}
