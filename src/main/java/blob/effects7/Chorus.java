/*
 * Defines a modulation module whose reset binds the six bank taps 206 to 211. Depth, voices and
 * diff are integer sliders, and speed is a double slider. Waveform is a four-way integer choice,
 * and lo-cut is a frequency scale from 20 to 20e3 on the double codec.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;
import blob.ranges.RoundedFrequencyScale;
import blob.multifx.MultiFxEngine;

public final class Chorus extends EffectBase {

    public Chorus (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    /**
     * Taps are visited as 207, 208, 211, 206, 209, 210, so speed (206) is registered fourth even
     * though it has the lowest index.
     */
    @Override
    public final void reset () {

        TuningParam depth = bank.taps[207];
        depth.codec = Codecs.integerCodec;
		setParam("depth",
            depth.sliderBinding ("Depth",0,99, 1,false,"", 0, 0f)
        );

        TuningParam voices = bank.taps[208];
        voices.codec = Codecs.integerCodec;
		setParam("voices",
            voices.sliderBinding ("Voices",0,99, 1,false,"", 0, 0f)
        );

        TuningParam lowCut = bank.taps[211];
        lowCut.codec = Codecs.doubleCodec;
        setParam("lc",
            lowCut.floatBinding (
                new RoundedFrequencyScale ("Lo-Cut",20,20e3f)
            )
        );

        // Speed is the only slider here stored with the double codec; its range starts at the
        // fractional 0.05. It is also the only slider given true and 2 in the later arguments.
        TuningParam speed = bank.taps[206];
        speed.codec = Codecs.doubleCodec;
		setParam("speed",
            speed.sliderBinding (
                "Speed",
                0.05f,16f, 50f,true," Hz", 2, 0f
            )
        );

        // Each TextChoice passes its position twice, 0 through 3 for Triangle, Sine, Step Tri and
        // Random, matching the integer codec set on the tap.
        TuningParam waveform = bank.taps[209];
        waveform.codec = Codecs.integerCodec;
        setParam("waveform",
            waveform.integerBinding (
                new ChoiceScale ("Waveform",
                    new TextChoice[] {
                        new TextChoice("Triangle",0,0),
                        new TextChoice("Sine",1,1),
                        new TextChoice("Step Tri",2,2),
                        new TextChoice("Random",3,3)
                    }
                )
            )
        );

        TuningParam diff = bank.taps[210];
        diff.codec = Codecs.integerCodec;
        setParam("diff",
            diff.sliderBinding ("Diff",0,99, 1,false,"", 0, 0f)
        );

    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    @Override
    public final String getModuleName () {
        return "Chorus";
    }
}
