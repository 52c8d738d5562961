/*
 * Defines a LargeHall variant that changes only the reset offset, to 65, and the name, inheriting
 * all three LargeHall ranges.
 */
package blob.effects7;

import blob.multifx.MultiFxEngine;

public final class LargePlate extends LargeHall {

    public LargePlate (MultiFxEngine theEngine_) {
        super(theEngine_);
    }

    @Override
    public final void reset() {
        addReverbParams(65);
    }

    @Override
    public final String getModuleName() {
        return "Large Plate";
    }

}
