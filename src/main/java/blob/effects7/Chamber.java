/*
 * Defines a SmallHallEffect variant whose reset passes tap offset 104 to addReverbParams. It
 * overrides the size range with a Bucket of 4, 20, 1 and the time range with a Bucket of 22.8602,
 * 261.2277, 5, built fresh on each call.
 */
package blob.effects7;

import blob.ek.BucketedScale.Bucket;
import blob.multifx.MultiFxEngine;

public final class Chamber extends SmallHallEffect {

    public Chamber (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        addReverbParams(104);
    }

    @Override
    public final String getModuleName () {
        return "Chamber";
    }

    @Override
    public final Bucket getSizeRange () {
        return new Bucket (4,20, 1);
    }

    @Override
    public final Bucket getTimeRange () {
        return new Bucket (22.8602f, 261.2277f, 5);
    }

}
