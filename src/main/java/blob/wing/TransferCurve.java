/*
 * A black NeedleMeter pivoting at Y 1.0, whose ScaleCurve is given two matching sets of buckets.
 */
package blob.wing;

import blob.meter5.NeedleMeter;
import blob.ek.BucketedScale;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class TransferCurve extends NeedleMeter {
    public TransferCurve(ScreenManager manager) {
        super(manager);
        final AssetRefs refs = new AssetRefs(manager);
        setColor("0,0,0");
        setPivotY(1.0f);
        needleFactor = -0.19f;
        scale = 1.6f;
        // Both arrays hold seven contiguous buckets, all with third value 1: the first spans -20
        // to 9 and the second 227 to 313. Equal counts give each bucket a same-index partner,
        // though widths differ, e.g. -1 to 0 against 283 to 292.
        curve = new ScaleCurve(
            new BucketedScale.Bucket[] {
                new BucketedScale.Bucket(-20f, -10f, 1.0f),
                new BucketedScale.Bucket(-10f, -7f, 1f),
                new BucketedScale.Bucket(-7f, -5f, 1f),
                new BucketedScale.Bucket(-5f, -3f, 1f),
                new BucketedScale.Bucket(-3f, -1f, 1f),
                new BucketedScale.Bucket(-1f, 0f, 1f),
                new BucketedScale.Bucket(0f, 9f, 1f)
            },
            new BucketedScale.Bucket[] {
                new BucketedScale.Bucket(227f, 237f, 1f),
                new BucketedScale.Bucket(237f, 248f, 1f),
                new BucketedScale.Bucket(248f, 257f, 1f),
                new BucketedScale.Bucket(257f, 268f, 1f),
                new BucketedScale.Bucket(268f, 283f, 1f),
                new BucketedScale.Bucket(283f, 292f, 1f),
                new BucketedScale.Bucket(292f, 313f, 1f)
            }
        );
    }
}
