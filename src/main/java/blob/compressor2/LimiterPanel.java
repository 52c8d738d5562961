/*
 * A meter whose level is the source value times -2048, shown against a fixed scale of seven points
 * with no labels and no buckets.
 */
package blob.compressor2;

import blob.ek.BucketedScale;
import blob.ek.ScaleSpec;
import blob.meter5.BarMeter;
import blob.screen2.ScreenManager;

public final class LimiterPanel extends BarMeter {

    @Override
    public final void updateLevel() {
        // With no source, the method returns and the previous displayLevel stays on screen.
        if (source == null) {
            return;
        }
        // For example, a source value of 0.5 gives -1024, the sixth point of the scale, and 0.01
        // gives -20.48, just past the first point.
        displayLevel = source.getValue() * -2048;
    }

    public LimiterPanel(ScreenManager screen) {
        super(screen, new ScaleSpec() {
            @Override
            public float[] getValues() {
                return new float[]{-20, -102, -205, -410, -615, -1024, -1635};
            }

            @Override
            public String[] getLabels() {
                return null;
            }

            @Override
            public BucketedScale.Bucket getFirstBucket() {
                return null;
            }

            @Override
            public BucketedScale.Bucket getSecondBucket() {
                return null;
            }

            @Override
            public BucketedScale.Bucket getThirdBucket() {
                return null;
            }
        });
    }
}
