/*
 * Defines a two-voice pitch doubler page. `reset` creates a list node holding two PitchVoice
 * children and adds a shared width parameter from param 8. Each voice binds delay, pitch, level
 * and modulation controls to params interleaved by voice number. PitchCurve maps a pitch value
 * between -100 and 100 to a slider fraction.
 */
package blob.modules4;

import blob.buffer.FixedPoint;
import blob.dynamics4.DelayMs;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.dynamics2.ParamEffectModule;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.rack4.Rack;
import blob.range.DbRange;
import blob.ek.NumericScale;

public final class PitchDoublerModule extends ModulePage<Rack<?>> {

    public PitchDoublerModule(final ParamEffectModule rack) {
        super(rack);
    }

    @Override
    public final void reset() {
        // The children are Propagator nodes, which PitchVoice implements.
        final DataModelNode voices = new ListNode<>(Propagator.class);
        final PitchVoice voice1 = new PitchVoice(bank, 0);
        voice1.getProperties().name = "Voice 1";
        voices.addChild(voice1, false);
        final PitchVoice voice2 = new PitchVoice(bank, 1);
        voice2.getProperties().name = "Voice 2";
        voices.addChild(voice2, false);
        addNode(voices, ParamKeys.pageKey);
        // Width at param 8 sits between the voice blocks and is shared by both voices.
        setParam("w", bank.params[8].createFloat("Width"));
    }

    @Override
    public final String getModuleName() {
        return "Pitch Doubler";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.PITCH;
    }

    static final class PitchCurve extends NumericScale {

        public PitchCurve() {
            super(-100F, 100F, 1, "", 0);
        }

        @Override
        public final String getUnit() {
            return "Pitch";
        }

        @Override
        public final float valueToFraction(final float volts) {
            // Subtracts the same offset that `fractionToValue` adds back, so the two conversions
            // stay inverse.
            return valueToPosition(volts - FixedPoint.floatToFixed16(0F));
        }

        @Override
        public final float fractionToValue(final float position) {
            return fractionToRaw(position) + FixedPoint.floatToFixed16(0F);
        }
    }

    public static final class PitchVoice extends DataModelNode implements Propagator {

        /**
         * Params interleave by voice. Voice 0 uses 0, 2, 4, 6, 10 and 12, and voice 1 uses 1, 3,
         * 5, 7, 11 and 13, for delay, level, rate, depth, mod toggle and pitch.
         */
        public PitchVoice(final Rack<?> r, final int voice) {
            setParam("t", r.params[voice].floatBinding(new DelayMs(1200, 48000)));
            setParam("pitch", r.params[voice + 12].floatBinding(new PitchCurve()));
            final Model<Float> level = r.params[voice + 2]
                    .floatBinding(new DbRange("Level", -100f, 0f, 0.5f, 1));
            setParam(blob.mixer13.ParamKeys.level, level);
            setParam("modOn", r.params[voice + 10].toggleBinding("Pitch Mod", 1));
            setParam("mpR", r.params[voice + 4].createFloat("Rate"));
            setParam("mpD", r.params[voice + 6]
                    .sliderBinding("Depth", 0, 100, 1f, false, "", 0, 0.5f));
        }
    }
}
