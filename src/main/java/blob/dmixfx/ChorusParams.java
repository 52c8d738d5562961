/*
 * Defines the chorus effect module. reset ties its three keys to the bank's shared value slots v0
 * to v2, so "dt", "dens" and "hi" read and write the same stored numbers that other modules of
 * that bank use for those slots.
 */
package blob.dmixfx;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class ChorusParams extends Module<ReverbModule> {
    protected ChorusParams(ReverbModule bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        this.setParam("dt", bank.params.getParam("v0").sliderBinding("Detune",
                -100.0f, 100.0f, 1.0f, false, "c", 0, 0.5f));
        this.setParam("dens", bank.params.getParam("v1").sliderBinding("Density",
                0, 1, 0.01f, false, " %", 1, 0.5f));
        this.setParam("hi", bank.params.getParam("v2").sliderBinding("Hi-Cut",
                400.0f, 20000.0f, 200.0f, true, " Hz", 0, 0.5f));
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    @Override
    public final String getModuleName() {
        return "Chorus";
    }}
