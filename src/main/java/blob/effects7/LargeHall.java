/*
 * Defines a non-final SmallHallEffect variant passing offset 13 to addReverbParams. Its range
 * Buckets are pre delay 0, 200, 1 (final), size 16, 36, 2 and time 33.5247, 536.5826, 5.
 * LargePlate and VocalPlate inherit these ranges.
 */
package blob.effects7;

import blob.ek.BucketedScale.Bucket;
import blob.multifx.MultiFxEngine;

public class LargeHall extends SmallHallEffect {

    public LargeHall (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public void reset() {
        addReverbParams(13);
    }

    @Override
    public String getModuleName() {
        return "Large Hall";
    }

    @Override
    public final Bucket getPreDelayRange() {
        return new Bucket (0,200,1);
    }

    @Override
    public Bucket getSizeRange () {
        return new Bucket (16, 36, 2);
    }

    @Override
    public Bucket getTimeRange () {
        return new Bucket (33.5247f, 536.5826f, 5);
    }

}
