/*
 * Defines a SmallHallEffect variant whose reset hands tap offset 26 to addReverbParams, with a
 * size range built as a Bucket of 10, 24, 2 on each call.
 */
package blob.effects7;

import blob.ek.BucketedScale.Bucket;
import blob.multifx.MultiFxEngine;

public final class DrumHall extends SmallHallEffect {

    public DrumHall (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        addReverbParams(26);
    }

    @Override
    public final String getModuleName () {
        return "Drum Hall";
    }

    @Override
    public final Bucket getSizeRange () {
        return new Bucket (10,24, 2);
    }

}
