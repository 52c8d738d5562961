/*
 * Defines a reverb-category module whose reset binds five keys to the bank's slots v1 to v5;
 * nothing in this module reads or writes slot v0.
 */
package blob.dmixfx;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class Dx480Params extends Module<ReverbModule> {
    protected Dx480Params(ReverbModule bank) {
        super(bank);
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public final String getModuleName() {
        return "DX480";
    }

    @Override
    public final void reset() {
        // Pre Delay sits on v1, whereas ReverbParams binds its pre-delay to v0, so the two modules
        // keep that value in different slots.
        this.setParam("pDly", bank.params.getParam("v1").sliderBinding("Pre Delay",
                0.0f, 250.0f, 1, false, " ms", 1, 0.5f));
        this.setParam("decay", bank.params.getParam("v2").sliderBinding("Decay",
                300.0f, 8000.0f, 250.0f, true, " ms", 0,
                0.5f));
        this.setParam("mix", bank.params.getParam("v3").sliderBinding("Sus/Atk Mix",
                0, 1, 0.01f, false, " %", 1, 0.5f));
        this.setParam("dmp", bank.params.getParam("v4").sliderBinding("Atk Damp",
                0, 1, 0.01f, false, " %", 1, 0.5f));
        this.setParam("sus", bank.params.getParam("v5").sliderBinding("Sus Damp",
                0, 1, 0.01f, false, " %", 1, 0.5f));
    }
}
