/*
 * Defines a gated reverb module built around addGatedParams, which binds three consecutive integer
 * taps to pre delay, decay and diff. Reset passes 135, so taps 135 to 137 are used.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;
import blob.multifx.MultiFxEngine;

public class Gated extends EffectBase {

    public Gated (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public void reset () {
        addGatedParams(135);
    }

    /**
     * Final, so a subclass overriding reset can call it with another offset but cannot change what
     * it binds. The decay slider, ranging 200 to 800, is registered under the key "size".
     */
    final void addGatedParams(final int taps_) {
        TuningParam preDelay = bank.taps[taps_];
        preDelay.codec = Codecs.integerCodec;
        setParam("pDly",
                preDelay.sliderBinding (
                    "Pre Dly",
                    0,200, 1,false," ms", 0, 0f
                )
            );

        TuningParam decay = bank.taps[taps_+1];
        decay.codec = Codecs.integerCodec;
        setParam("size",
            decay.sliderBinding (
                "Decay",
                200,800, 10,false," ms", 0, 0f
            )
        );

        TuningParam diff = bank.taps[taps_+2];
        diff.codec = Codecs.integerCodec;
        setParam("diff",
            diff.sliderBinding ("Diff",0,99, 1,false,"", 0, 0f)
        );
    }

    @Override
    public String getModuleName() {
        return "Gated";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.GATED_REVERB;
    }

}
