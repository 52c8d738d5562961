/*
 * Defines a modulation module whose shared helper binds four consecutive taps to speed, depth,
 * phase and waveform. Reset passes 226, and Vibrato reuses the helper with 240. Only speed uses
 * the double codec, and the category stays MODULATION while name and reset can be overridden.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;
import blob.multifx.MultiFxEngine;

public class Tremolo extends EffectBase  {

    public Tremolo (MultiFxEngine theEngine_) {
        super(theEngine_);
    }

    @Override
    public void reset () {
        addTremoloParams(226);
    }

    /**
     * Uses taps_ to taps_+3 in order, so 226 yields speed 226, depth 227, phase 228 and waveform
     * 229. The helper is final, so subclasses change only the offset.
     */
    final void addTremoloParams(int taps_)  {

        TuningParam speed = bank.taps[taps_];
        speed.codec = Codecs.doubleCodec;
		setParam("speed",
            speed.sliderBinding (
                "Speed",
                0.05f,16f, 50f,true," Hz", 2, 0f
            )
        );

        TuningParam depth = bank.taps[taps_+1];
        depth.codec = Codecs.integerCodec;
		setParam("depth",
            depth.sliderBinding (
                "Depth",
                0,99, 1,false,"", 0, 0f
            )
        );

        TuningParam phase = bank.taps[taps_+2];
        phase.codec = Codecs.integerCodec;
		setParam("phase",
            phase.sliderBinding (
                "Phase",
                0,180, 1,false,"Deg", 0, 0f
            )
        );

        // Waveform values 0 to 3 follow the list order Triangle, Sine, Step Tri, Random, the same
        // set Chorus and Flanger bind.
        TuningParam waveform = bank.taps[taps_+3];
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

    }

    @Override
    public String getModuleName() {
        return "Tremolo";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

}
