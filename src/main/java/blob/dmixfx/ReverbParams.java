/*
 * Defines the reverb module, with six keys bound to the bank's slots v0 to v5. reset and
 * getCategory are final but getModuleName is not, so RoomParams reuses the same bindings under
 * another name.
 */
package blob.dmixfx;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public class ReverbParams extends Module<ReverbModule> {
    protected ReverbParams(ReverbModule bank) {
        super(bank);
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getModuleName() {
        return "Reverb";
    }

    @Override
    public final void reset() {
        this.setParam("pDly", bank.params.getParam("v0").sliderBinding("Pre Delay",
                0.0f, 50.0f, 0.1f, false, " ms", 1, 0.5f));
        this.setParam("t", bank.params.getParam("v1").sliderBinding("Time",
                300.0f, 8000.0f, 50.0f, false, " ms", 1, 0.5f));
        this.setParam("hfDamp", bank.params.getParam("v2").sliderBinding("Damping",
                0, 1, 0.01f, false, " %", 1, 0.5f));
        this.setParam("lf", bank.params.getParam("v3").sliderBinding("LF",
                0, 1, 0.01f, false, " %", 1, 0.5f));
        // Hi-Cut and Lo-Cut are the only bindings here that pass true as the fifth argument.
        this.setParam("hi", bank.params.getParam("v4").sliderBinding("Hi-Cut",
                400.0f, 20000.0f, 200.0f, true, " Hz", 0, 0.5f));
        this.setParam("lc", bank.params.getParam("v5").sliderBinding("Lo-Cut",
                20.0f, 5000.0f, 200.0f, true, " Hz", 0, 0.5f));
    }
}
