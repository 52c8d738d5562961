/*
 * Defines a SmallHallEffect variant passing offset 39 to addReverbParams. Its pre delay Bucket is
 * 0, 200, 1, as in LargeHall, and its size Bucket is 8, 20, 2, each built fresh on every call.
 */
package blob.effects7;

import blob.ek.BucketedScale.Bucket;
import blob.multifx.MultiFxEngine;

public final class VocalHall extends SmallHallEffect {

    public VocalHall (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        addReverbParams(39);
    }

    @Override
    public final String getModuleName () {
        return "Vocal Hall";
    }

    @Override
    public final Bucket getPreDelayRange () {
        return new Bucket (0,200,1);
    }

    @Override
    public final Bucket getSizeRange () {
        return new Bucket (8, 20, 2);
    }

}
