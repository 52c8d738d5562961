/*
 * Defines the delay effect module, binding four keys to the bank's slots v0 to v3 on reset. The
 * subdivision key uses a fixed table of fraction values instead of a slider range.
 */
package blob.dmixfx;

import blob.ek.TableScale;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class DelayParams extends Module<ReverbModule> {
    protected DelayParams(ReverbModule bank) {
        super(bank);
    }

    /**
     * A scale limited to eleven table values, from 0.03125 up to 2, each with its own fraction
     * label.
     */
    static final class SubDivision extends TableScale {
        public SubDivision() {
            super(new float[]{0.03125f, 0.0625f, 0.125f, 0.16666667f, 0.25f,
                    0.33333334f, 0.5f, 0.6666667f, 0.75f, 1, 2}, "", "Sub-Div");
        }

        @Override
        public final String formatNumber(float value) {
            // Picks the label by the value's position in the table: 0.16666667 sits at index 3 and
            // shows "1/6". Index 10, and any index without a case, falls through to "2".
            switch (this.indexOf(value)) {
                case 0:
                    return "1/32";

                case 1:
                    return "1/16";

                case 2:
                    return "1/8";

                case 3:
                    return "1/6";

                case 4:
                    return "1/4";

                case 5:
                    return "1/3";

                case 6:
                    return "1/2";

                case 7:
                    return "2/3";

                case 8:
                    return "3/4";

                case 9:
                    return "1";
            }

            return "2";
        }
    }

    @Override
    public final void reset() {
        // Only the delay time uses sliderBindingFull, which takes one more argument than
        // sliderBinding.
        this.setParam("t", bank.params.getParam("v0").sliderBindingFull("Delay", 100.0f, 2000.0f, 5.0f,
                false, " ms", 1, 0.5f, 3));
        this.setParam("div", bank.params.getParam("v1").floatBinding(new SubDivision()));
        this.setParam("fbk", bank.params.getParam("v2").sliderBinding("Feedback",
                0, 1, 0.01f, false, " %", 1, 0.5f));
        this.setParam("hi", bank.params.getParam("v3").sliderBinding("Hi-Cut",
                20.0f, 20000.0f, 200.0f, true, " Hz", 1, 0.5f));
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DELAY;
    }

    @Override
    public final String getModuleName() {
        return "Delay";
    }}
