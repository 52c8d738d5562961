/*
 * Gives delay modules a shared helper that binds three consecutive taps to time, time factor and
 * feedback, starting at a given offset. It also fixes their category to DELAY. Each delay module
 * in this package calls the helper from reset and adds its own taps after it.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;
import blob.multifx.MultiFxEngine;

public abstract class DelayBase extends EffectBase {

    public DelayBase (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    /**
     * Uses tapOffset_, +1 and +2 under the keys t, tR and fbk, so a caller passing 187 fills taps
     * 187 to 189 and must start its own taps at 190. The helper is package-private and
     * overridable, and TapeDelay overrides it.
     */
    void addDelayParams (int tapOffset_) {
        TuningParam time = bank.taps[tapOffset_];
        time.codec = Codecs.integerCodec;
        setParam("t",
                time.sliderBindingFull (
                    "Time",
                    0,2500, 10,false," ms", 0, 0.5f, 3
                )
            );

        TuningParam timeFactor = bank.taps[tapOffset_+1];
        timeFactor.codec = Codecs.doubleCodec;
        setParam("tR",
                timeFactor.sliderBinding (
                    "Time factor",
                    0.25f,2f, 0.05f,false,"", 1, 3.0f/7f
                )
            );

        TuningParam feedback = bank.taps[tapOffset_+2];
        feedback.codec = Codecs.integerCodec;
        setParam("fbk",
                feedback.sliderBinding (
                    "Feedback",
                    0,100, 1,false," %", 0, 0f
                )
            );

    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

}
