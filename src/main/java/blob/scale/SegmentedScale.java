package blob.scale;

import blob.ek.BucketedScale;
import blob.format.Formats;

/**
 * Piecewise scale made of segments, each running from min to max in steps of step; every step
 * takes the same share of the travel, so segments with fine steps get more of it. The mapping is
 * BucketedScale's, one bucket per segment.
 */
public abstract class SegmentedScale extends BucketedScale {

    /** One stretch of the scale: from min to max in steps of step. */
    public static final class Segment {
        public final float min, max, step;

        public Segment( float min, float max, float step ) {
            this.min = min;
            this.max = max;
            this.step = step;
        }
    }

    public SegmentedScale( Segment[] segments ) {
        super( toBuckets( segments ) );
    }

    private static Bucket[] toBuckets( Segment[] segments ) {
        Bucket[] buckets = new Bucket[segments.length];
        for ( int i = 0; i < segments.length; i++ ) {
            buckets[i] = new Bucket( segments[i].min, segments[i].max, segments[i].step );
        }
        return buckets;
    }

    @Override
    public String formatNumber( float fraction ) {
        return Formats.formatDecimal( fractionToRaw( fraction ), 1, false );
    }
}
