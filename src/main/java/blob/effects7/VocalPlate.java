/*
 * Defines a LargeHall variant passing offset 91 to addReverbParams and keeping LargeHall's pre
 * delay range. It lowers the time top to 330.0858 and narrows size to 8 to 20, the same values
 * VocalHall uses.
 */
package blob.effects7;

import blob.ek.BucketedScale.Bucket;
import blob.multifx.MultiFxEngine;

public final class VocalPlate extends LargeHall {

    public VocalPlate (MultiFxEngine theEngine_) {
        super (theEngine_);
    }

    @Override
    public final void reset () {
        addReverbParams(91);
    }

    @Override
    public final String getModuleName () {
        return "Vocal Plate";
    }

    @Override
    public final Bucket getTimeRange () {
        return new Bucket (33.5247f, 330.0858f, 5);
    }

    @Override
    public final Bucket getSizeRange () {
        return new Bucket (8, 20, 2);
    }

}
