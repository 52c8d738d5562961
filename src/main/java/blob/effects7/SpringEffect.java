/*
 * Configures a spring reverb from three consecutive bank taps, 143 to 145, which hold pre-delay,
 * decay and boing, all with integer codecs.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.multifx.MultiFxEngine;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;

public final class SpringEffect extends EffectBase {
    public SpringEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        TuningParam preDelayTap = bank.taps[143];
        preDelayTap.codec = Codecs.integerCodec;
        setParam("pDly", preDelayTap.createNumber("Pre Dly", 0, 100, 1, false, " ms", 0, 0));
        TuningParam sizeTap = bank.taps[144];
        sizeTap.codec = Codecs.integerCodec;
        // The parameter keyed "size" is labelled Decay and runs from 900 to 3780 ms in steps of
        // 60.
        setParam("size", sizeTap.createNumber("Decay", 900, 3780, 60, false, " ms", 0, 0));
        TuningParam boingTap = bank.taps[145];
        boingTap.codec = Codecs.integerCodec;
        setParam("boing", boingTap.createNumber("Boing", 0, 99, 1, false, "", 0, 0));
    }

    @Override
    public final String getModuleName() {
        return "Spring";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}
