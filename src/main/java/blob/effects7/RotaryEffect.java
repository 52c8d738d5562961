/*
 * Configures a rotary-speaker effect from eight consecutive bank taps, 231 to 238, registered in
 * tap order. A two-way speed choice comes first, followed by spread and drive, then four rotor and
 * horn limits, and finally doppler.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.multifx.MultiFxEngine;
import blob.rack2.ModuleCategory;
import blob.tuning.TuningParam;

public final class RotaryEffect extends EffectBase {
    public RotaryEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        TuningParam speedTap = bank.taps[231];
        speedTap.codec = Codecs.integerCodec;
        // Slow and Fast store 0 and 1, which match their indexes.
        setParam("speed", speedTap.createChoice(new ChoiceScale("Speed", new TextChoice[] {
                new TextChoice("Slow", 0, 0), new TextChoice("Fast", 1, 1)})));

        TuningParam spreadTap = bank.taps[232];
        spreadTap.codec = Codecs.integerCodec;
        // Spread and drive share the same whole-number range of 0 to 99.
        setParam("spread", spreadTap.createNumber("Spread", 0, 99, 1, false, "", 0, 0));
        TuningParam driveTap = bank.taps[233];
        driveTap.codec = Codecs.integerCodec;
        setParam("drive", driveTap.createNumber("Drive", 0, 99, 1, false, "", 0, 0));

        // The rotor and horn limits all share a 0 to 8 range in steps of 0.1, a double codec and 2
        // as the seventh argument. Each is an independent parameter, so nothing here keeps a Min
        // at or below its Max.
        TuningParam rotorMinTap = bank.taps[234];
        rotorMinTap.codec = Codecs.doubleCodec;
        setParam("rotorMin", rotorMinTap.createNumber("Rotor Min", 0, 8, 0.1f, false, "", 2, 0));
        TuningParam rotorMaxTap = bank.taps[235];
        rotorMaxTap.codec = Codecs.doubleCodec;
        setParam("rotorMax", rotorMaxTap.createNumber("Rotor Max", 0, 8, 0.1f, false, "", 2, 0));
        TuningParam hornMinTap = bank.taps[236];
        hornMinTap.codec = Codecs.doubleCodec;
        setParam("hornMin", hornMinTap.createNumber("Horn Min", 0, 8, 0.1f, false, "", 2, 0));
        TuningParam hornMaxTap = bank.taps[237];
        hornMaxTap.codec = Codecs.doubleCodec;
        setParam("hornMax", hornMaxTap.createNumber("Horn Max", 0, 8, 0.1f, false, "", 2, 0));

        TuningParam dopplerTap = bank.taps[238];
        dopplerTap.codec = Codecs.integerCodec;
        setParam("doppler", dopplerTap.createNumber("Doppler", 0, 99, 1, false, "", 0, 0));
    }

    @Override
    public final String getModuleName() {
        return "Rotary";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }
}
