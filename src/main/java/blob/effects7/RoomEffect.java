/*
 * Configures a room reverb from nine bank taps, 117 to 125. The parameters cover pre-delay, mid
 * RT, shape, spread, two high-frequency filters, diffusion and early reflections. Unlike the hall
 * reverbs, its mid RT is a fixed number range rather than a curve scaled by a size parameter.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.multifx.MultiFxEngine;
import blob.ranges.RoundedFrequencyScale;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;

public final class RoomEffect extends EffectBase {
    public RoomEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        TuningParam preDelayTap = bank.taps[117];
        preDelayTap.codec = Codecs.integerCodec;
        setParam("pDly", preDelayTap.createNumber("Pre Dly", 0, 100, 1, false, " ms", 0, 0));
        TuningParam midRtTap = bank.taps[118];
        midRtTap.codec = Codecs.doubleCodec;
        // Mid RT takes a double codec and true as its fifth argument, and spans 73 to 2090 ms in
        // steps of 100.
        setParam("midRt", midRtTap.createNumber("Mid RT", 73, 2090, 100, true, " ms", 0, 0));
        TuningParam shapeTap = bank.taps[120];
        shapeTap.codec = Codecs.integerCodec;
        setParam("shape", shapeTap.createNumber("Shape", 1, 64, 1, false, "", 0, 0));
        TuningParam spreadTap = bank.taps[121];
        spreadTap.codec = Codecs.integerCodec;
        setParam("spread", spreadTap.createNumber("Spread", 1, 99, 1, false, "", 0, 0));
        TuningParam rtHcTap = bank.taps[122];
        rtHcTap.codec = Codecs.doubleCodec;
        // Both cut filters use the same 1000 to 20000 frequency scale.
        setParam("rtHc", rtHcTap.createScaled(new RoundedFrequencyScale("RT HC", 1000, 20000)));
        TuningParam hiCutTap = bank.taps[123];
        hiCutTap.codec = Codecs.doubleCodec;
        setParam("hi", hiCutTap.createScaled(new RoundedFrequencyScale("High Cut", 1000, 20000)));
        TuningParam diffTap = bank.taps[119];
        diffTap.codec = Codecs.integerCodec;
        // Diff is registered after the filters, even though its tap, 119, lies between mid RT and
        // shape.
        setParam("diff", diffTap.createNumber("Diff", 1, 99, 1, false, "", 0, 0));
        TuningParam erTimeTap = bank.taps[124];
        erTimeTap.codec = Codecs.integerCodec;
        setParam("erTime", erTimeTap.createNumber("ER Time", 1, 150, 1, false, " ms", 0, 0));
        TuningParam erLevelTap = bank.taps[125];
        erLevelTap.codec = Codecs.integerCodec;
        setParam("erLevel", erLevelTap.createNumber("ER Level", 0, 99, 1, false, "", 0, 0));
    }

    @Override
    public final String getModuleName() {
        return "Room";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}
