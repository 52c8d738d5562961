/*
 * Defines a delay module that overrides addDelayParams to append pan and smear after the three
 * shared taps; reset passes 194, filling taps 194 to 198.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.tuning.TuningParam;
import blob.multifx.MultiFxEngine;

public class TapeDelay extends DelayBase {

    public TapeDelay (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public void reset () {
        addDelayParams(194);
    }

    /**
     * Calls the base version first, which fills offset to offset+2, and then pan and smear take +3
     * and +4. Because this override is final, any subclass calling addDelayParams gets all five
     * taps.
     */
    @Override
    final void addDelayParams (int taps_)  {
        super.addDelayParams(taps_);

        TuningParam pan = bank.taps[taps_+3];
        pan.codec = Codecs.integerCodec;
        setParam("pan",
            pan.sliderBinding (
                "Pan",
                -99,99, 1,false,"", 0, 0.5f
            )
        );

        TuningParam smear = bank.taps[taps_+4];
        smear.codec = Codecs.integerCodec;
        setParam("smear",
            smear.sliderBinding (
                "Smear",
                0,99, 1,false,"", 0, 0f
            )
        );
    }

    @Override
    public String getModuleName() {
        return "Tape Delay";
    }

}
