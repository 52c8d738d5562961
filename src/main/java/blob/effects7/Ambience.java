/*
 * Defines a reverb module whose reset binds seven bank taps to named parameters, in the REVERB
 * category. Five taps are integer sliders and two are frequency scales on the double codec. Each
 * step picks a tap, sets its codec, builds a binding and hands it to setParam under a short key.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;
import blob.ranges.RoundedFrequencyScale;
import blob.multifx.MultiFxEngine;

public final class Ambience extends EffectBase {

    public Ambience (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {

        // Taps are read as 127, 128, 130, 131, 132 and 133, and tap 129 is bound last under
        // "diff". Registration order therefore does not follow tap order, and a new tap must avoid
        // all seven indices.
        TuningParam preDelay = bank.taps[127];
        preDelay.codec = Codecs.integerCodec;
		setParam("pDly",
            preDelay.sliderBinding (
                "Pre Dly",
                0,100, 1,false," ms", 0, 0f
            )
        );

        TuningParam size = bank.taps[128];
        size.codec = Codecs.integerCodec;
		setParam("size",
            size.sliderBinding (
                "Size",
                4,16, 1,false,"m", 0, 0f
            )
        );

        TuningParam shape = bank.taps[130];
        shape.codec = Codecs.integerCodec;
        setParam("shape",
            shape.sliderBinding (
                "Shape",
                1,64, 1,false,"", 0, 0f
            )
        );

        TuningParam spread = bank.taps[131];
        spread.codec = Codecs.integerCodec;
        setParam("spread",
            spread.sliderBinding (
                "Spread",
                1,99, 1,false,"", 0, 0f
            )
        );

        // Both frequency taps use the double codec and a RoundedFrequencyScale from 1e3 (1000) to
        // 20e3 (20000), unlike the integer sliders around them; the "High Cut" scale is stored
        // under the key "hi".
        TuningParam rtHc = bank.taps[132];
        rtHc.codec = Codecs.doubleCodec;
        setParam("rtHc",
            rtHc.floatBinding (
                new RoundedFrequencyScale ("RT HC",1e3f,20e3f)
            )
        );

        TuningParam hi = bank.taps[133];
        hi.codec = Codecs.doubleCodec;
        setParam("hi",
            hi.floatBinding (
                new RoundedFrequencyScale ("High Cut",1e3f,20e3f)
            )
        );

        TuningParam diff = bank.taps[129];
        diff.codec = Codecs.integerCodec;
        setParam("diff",
            diff.sliderBinding ("Diff",1,99, 1,false,"", 0, 0f)
        );
    }

    @Override
    public final String getModuleName () {
        return "Ambience";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

}
