/*
 * Defines a Tremolo variant that passes 240 to the shared helper, using taps 240 to 243, and
 * reports the name Vibrato.
 */
package blob.effects7;

import blob.multifx.MultiFxEngine;

public final class Vibrato extends Tremolo {

    public Vibrato (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        addTremoloParams(240);
    }

    @Override
    public final String getModuleName () {
        return "Vibrato";
    }

}
