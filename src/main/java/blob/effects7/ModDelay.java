/*
 * Defines a delay module whose reset fills taps 187 to 189 through addDelayParams. It then binds
 * 190 and 191 as lo-cut and hi-cut frequency scales from 20 to 20e3, and 192 as an integer mod
 * depth slider.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.tuning.TuningParam;
import blob.ranges.RoundedFrequencyScale;
import blob.multifx.MultiFxEngine;

public final class ModDelay extends DelayBase {

    public ModDelay (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        // The helper consumes three taps, 187 to 189, so this module's own taps start right after,
        // at 190.
        super.addDelayParams(187);

        TuningParam lowCut = bank.taps[190];
        lowCut.codec = Codecs.doubleCodec;
        setParam("lc",
            lowCut.floatBinding (
                new RoundedFrequencyScale ("Lo-Cut",20,20e3f)
            )
        );

        TuningParam highCut = bank.taps[191];
        highCut.codec = Codecs.doubleCodec;
        setParam("hi",
            highCut.floatBinding (
                new RoundedFrequencyScale ("Hi-Cut",20,20e3f)
            )
        );

        TuningParam modDepth = bank.taps[192];
        modDepth.codec = Codecs.integerCodec;
        setParam("modDepth",
            modDepth.sliderBinding (
                "Mod Depth",
                0,99, 1,false,"", 0, 0.5f
            )
        );

    }

    @Override
    public final String getModuleName() {
        return "Mod Delay";
    }

}
