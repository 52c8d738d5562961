/*
 * Defines a SmallHallEffect variant passing tap offset 78 to addReverbParams. It uses the same
 * size Bucket values as DrumHall, 10, 24 and 2.
 */
package blob.effects7;

import blob.ek.BucketedScale.Bucket;
import blob.multifx.MultiFxEngine;

public final class DrumPlate extends SmallHallEffect {

    public DrumPlate (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset() {
        addReverbParams(78);
    }

    @Override
    public final String getModuleName() {
        return "Drum Plate";
    }

    @Override
    public final Bucket getSizeRange() {
        return new Bucket (10, 24, 2);
    }

}
