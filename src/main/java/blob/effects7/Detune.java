/*
 * Defines a PitchShiftEffect variant whose reset calls addShiftBands with 254 and 100 and reports
 * the name Detune.
 */
package blob.effects7;

import blob.multifx.MultiFxEngine;

public final class Detune extends PitchShiftEffect {

    public Detune (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        addShiftBands(254, 100);
    }

    @Override
    public final String getModuleName () {
        return "Detune";
    }
}
