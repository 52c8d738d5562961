/*
 * Defines a delay module whose reset fills taps 157 to 159 with the shared time, time factor and
 * feedback, then binds 160 to 164. Lo-cut and hi-cut are frequency scales from 20 to 20e3 on the
 * double codec. Ducker level, ducker threshold and pan use the integer codec.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.tuning.TuningParam;
import blob.ranges.RoundedFrequencyScale;
import blob.multifx.MultiFxEngine;

public final class MonoDelay extends DelayBase {

    public MonoDelay (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        // Offset 157 plus the helper's three taps puts the first own tap at 160.
        super.addDelayParams(157);

        TuningParam lowCut = bank.taps[160];
        lowCut.codec = Codecs.doubleCodec;
        setParam("lc",
            lowCut.floatBinding (
                new RoundedFrequencyScale ("Lo-Cut",20,20e3f)
            )
        );

        TuningParam highCut = bank.taps[161];
        highCut.codec = Codecs.doubleCodec;
        setParam("hi",
            highCut.floatBinding (
                new RoundedFrequencyScale ("Hi-Cut",20,20e3f)
            )
        );

        // Both ducker sliders sit at or below zero, -18 to 0 and -70 to 0, and both pass 1 as the
        // final argument.
        TuningParam duckerLevel = bank.taps[162];
        duckerLevel.codec = Codecs.integerCodec;
        setParam("duckerLevel",
            duckerLevel.sliderBinding (
                "Ducker level",
                -18,0, 0.5f,false," dB", 1, 1f
            )
        );

        TuningParam duckerThreshold = bank.taps[163];
        duckerThreshold.codec = Codecs.integerCodec;
        setParam("duckerThr",
            duckerThreshold.sliderBinding (
                "Ducker thr",
                -70,0, 1,false," dB", 0, 1f
            )
        );

        // Pan is symmetric, -99 to 99, and passes 0.5 as the last argument, the same as
        // TapeDelay's pan.
        TuningParam pan = bank.taps[164];
        pan.codec = Codecs.integerCodec;
        setParam("pan",
            pan.sliderBinding (
                "Pan",
                -99,99, 1,false,"", 0, 0.5f
            )
        );
    }

    @Override
    public final String getModuleName() {
        return "Mono Delay";
    }
}
