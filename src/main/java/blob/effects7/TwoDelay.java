/*
 * Defines a delay module with two extra taps. Reset fills 176 to 178 with the shared time, time
 * factor and feedback, then binds 179 to 185 in order. These are tap percent, level and pan for
 * the first tap, the same three for the second, and a Digital or Tape type choice, all on the
 * integer codec.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.tuning.TuningParam;
import blob.multifx.MultiFxEngine;

public final class TwoDelay extends DelayBase {

    public TwoDelay (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        // Offset 176 covers taps 176 to 178, leaving 179 as the first own tap, and the next seven
        // indices run without a gap up to 185.
        super.addDelayParams(176);

        TuningParam tap1 = bank.taps[179];
        tap1.codec = Codecs.integerCodec;
        setParam("tap1",
            tap1.sliderBinding (
                "Tap 1",
                0,100, 1,false," %", 0, 0f
            )
        );

        // Each group is tap, level, pan, so the second group at 182 to 184 mirrors the first at
        // 179 to 181, three indices apart.
        TuningParam level1 = bank.taps[180];
        level1.codec = Codecs.integerCodec;
        setParam("level1",
            level1.sliderBinding (
                "Level 1",
                0,100, 1,false,"", 0, 0f
            )
        );

        TuningParam pan1 = bank.taps[181];
        pan1.codec = Codecs.integerCodec;
		setParam("pan1",
            pan1.sliderBinding (
                "Pan 1",
                -99,99, 1,false,"", 0, 0f
            )
        );

        TuningParam tap2 = bank.taps[182];
        tap2.codec = Codecs.integerCodec;
		setParam("tap2",
            tap2.sliderBinding (
                "Tap 2",
                0,100, 1,false," %", 0, 0f
            )
        );

        TuningParam level2 = bank.taps[183];
        level2.codec = Codecs.integerCodec;
		setParam("level2",
            level2.sliderBinding (
                "Level 2",
                0,100, 1,false,"", 0, 0f
            )
        );

        TuningParam pan2 = bank.taps[184];
        pan2.codec = Codecs.integerCodec;
		setParam("pan2",
            pan2.sliderBinding (
                "Pan 2",
                -99,99, 1,false,"", 0, 0f
            )
        );

        // The type choice stores 0 for Digital and 1 for Tape through the integer codec.
        TuningParam type = bank.taps[185];
        type.codec = Codecs.integerCodec;
        setParam("type",
            type.integerBinding (
                new ChoiceScale ("Type",
                    new TextChoice[] {
                        new TextChoice("Digital",0,0),
                        new TextChoice("Tape",1,1)
                    }
                )
            )
        );
    }

    @Override
    public final String getModuleName () {
        return "Two Delay";
    }

}
