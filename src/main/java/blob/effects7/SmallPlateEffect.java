/*
 * Reuses the hall reverb layout at base tap 52, so its parameters occupy taps 52 to 63. It uses a
 * size step of 2 and a longer time maximum of 261.2277.
 */
package blob.effects7;

import blob.multifx.MultiFxEngine;
import blob.ek.BucketedScale.Bucket;

public final class SmallPlateEffect extends SmallHallEffect {
    public SmallPlateEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public final void reset() {
        addReverbParams(52);
    }

    @Override
    public final String getModuleName() {
        return "Small Plate";
    }

    @Override
    public final Bucket getSizeRange() {
        return new Bucket(8, 20, 2);
    }

    @Override
    public final Bucket getTimeRange() {
        return new Bucket(33.5247f, 261.2277f, 5);
    }
}
