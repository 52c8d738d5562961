/*
 * Defines a modulation module whose reset binds taps 213 to 218 to pre delay, depth, regen, speed,
 * waveform and phase. Pre delay and speed hold fractional values on the double codec. The rest,
 * including the four-way waveform choice, use the integer codec.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;
import blob.multifx.MultiFxEngine;

public final class Flanger extends EffectBase {

    public Flanger (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {

        // Taps are visited as 217, 214, 215, 213, 216, 218, so pre delay comes first although
        // speed owns the lowest index.
        TuningParam preDelay = bank.taps[217];
        preDelay.codec = Codecs.doubleCodec;
		setParam("pDly",
            preDelay.sliderBinding (
                "Pre delay",
                0,20f, 0.05f,false," ms", 2, 0f
            )
        );

        TuningParam depth = bank.taps[214];
        depth.codec = Codecs.integerCodec;
		setParam("depth",
            depth.sliderBinding (
                "Depth",
                0,99, 1,false,"", 0, 0f
            )
        );

        // Regen is the only parameter here whose range goes below zero, from -99 to 99.
        TuningParam regen = bank.taps[215];
        regen.codec = Codecs.integerCodec;
        setParam("regen",
            regen.sliderBinding (
                "Regen",
                -99,99, 1,false,"", 0, 0f
            )
        );

        TuningParam speed = bank.taps[213];
        speed.codec = Codecs.doubleCodec;
		setParam("speed",
            speed.sliderBinding (
                "Speed",
                0.05f,16f, 50f,true," Hz", 2, 0f
            )
        );

        // The waveform list matches Chorus and Tremolo: Triangle, Sine, Step Tri and Random stored
        // as 0 to 3.
        TuningParam waveform = bank.taps[216];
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

        // Phase spans 0 to 180, and its unit string "Deg" has no leading space, unlike " ms" and "
        // Hz" above.
        TuningParam phase = bank.taps[218];
        phase.codec = Codecs.integerCodec;
        setParam("phase",
            phase.sliderBinding (
                "Phase",
                0,180, 1,false,"Deg", 0, 0f
            )
        );
    }

    @Override
    public final String getModuleName() {
        return "Flanger";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

}
