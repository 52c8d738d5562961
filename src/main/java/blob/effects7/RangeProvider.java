/*
 * Declares the three Bucket lookups for pre delay, time and size ranges.
 */
package blob.effects7;

import blob.ek.BucketedScale;

interface RangeProvider {

    BucketedScale.Bucket getPreDelayRange ();

    BucketedScale.Bucket getTimeRange ();

    BucketedScale.Bucket getSizeRange ();

}
