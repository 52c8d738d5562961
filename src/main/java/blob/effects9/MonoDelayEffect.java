/*
 * Single-tap delay module that also holds static builders for delay time, feedback and note
 * bindings. The other delay and modulation modules reuse these builders, so shared keys get
 * identical ranges.
 */
package blob.effects9;

import blob.base2.BindingFactory.FloatBinding;
import blob.ek.LinearAxis;
import blob.format.Formats;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class MonoDelayEffect extends EffectBase2<EffectBase> {

    public MonoDelayEffect(EffectBase bank) {
        super(bank, 1);
    }

    @Override
    public final void reset() {
        setParam("t", delayParam(bank.params[0], "Delay", 2700));
        setParam("fbk", feedbackParam(bank.params[1], "Feedback"));
        setParam("hiRatio", RevHDEffect.highRatioParam(bank.params[2]));
        setParam("lc", RevHDEffect.getParam(bank.params[3]));
        setParam("hi", RevHDEffect.lpfParam(bank.params[4]));
        setParam("bpmSync", bank.params[5].toggleBinding("BPM Sync", 1));
        setParam("note", noteParam(bank.params[6], "Note"));
    }

    /**
     * Whole-number range of 0 to 14, with a step of (14 - 0) / (14 - 0) = 1 and an initial
     * argument of 0.
     */
    public static FloatBinding noteParam(ParamFactory factory, String caption) {
        return factory.addIntParam(caption, 0, 14, 0, 14, false, "", 0, 0);
    }

    /**
     * Signed whole-number range of -99 to 99 shown with a " %" suffix; the step is 198 / 198 = 1.
     */
    public static FloatBinding feedbackParam(ParamFactory factory, String caption) {
        return factory.addIntParam(caption, -99, 99, -99, 99, false, " %", 0, 0.5f);
    }

    /**
     * The caller picks max, and every caller shown passes 2700. Converting a value of 1000 to a
     * fraction hands 100 to the base axis, and whatever the base returns from a fraction is
     * multiplied by 10. The two overrides must therefore stay inverse to each other.
     */
    public static Model<Float> delayParam(ParamFactory factory, String caption, float max) {
        return factory.floatBinding(new LinearAxis(1f, max, 1f, " ms", caption, 0.5f) {
            // The axis works in units of 10 ms
            @Override
            public final float valueToFraction(float value) {
                return super.valueToFraction(value / 10f);
            }

            @Override
            public final float fractionToValue(float normalized) {
                return super.fractionToValue(normalized) * 10f;
            }

            @Override
            public final String formatValue(float value) {
                // Formats the result of fractionToRaw applied to the value, not the value itself.
                return Formats.formatElapsed(fractionToRaw(value));
            }

            @Override
            public final int getDigits() {
                return 3;
            }
        });
    }

    @Override
    public final String getModuleName() {
        return "MonoDelay";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }
}
