/*
 * Bar meter that shows a gain property as a fill level, with scale marks every 2 from -2 down to
 * -20 and no labels or buckets. updateLevel divides the property value by -100, so more negative
 * values give a fuller bar.
 */
package blob.gain3;

import blob.meter5.BarMeter;
import blob.binding3.FloatProperty;
import blob.ek.BucketedScale;
import blob.ek.ScaleSpec;
import blob.screen2.ScreenManager;

public final class GainControl extends BarMeter {


    public GainControl(ScreenManager context) {
        super(context, new ScaleSpec() {

            @Override
            public final float[] getValues() {
                return new float[] {
                        -2f, -4f, -6f, -8f, -10f, -12f, -14f, -16f, -18f, -20f
                };
            }

            @Override
            public final String[] getLabels() {
                return null;
            }

            @Override
            public final BucketedScale.Bucket getFirstBucket() {
                return null;
            }

            @Override
            public final BucketedScale.Bucket getSecondBucket() {
                return null;
            }

            @Override
            public final BucketedScale.Bucket getThirdBucket() {
                return null;
            }
        });
    }

    @Override
    public final void updateLevel() {

        // The field is copied to a local so the null check and the read use the same reference.
        final FloatProperty source = this.source;
        if (source == null) {
            return;
        }

        // For example, -20 gives 0.2 and -2 gives 0.02; a positive value gives a negative level.
        displayLevel = source.getValue() / -100f;
    }
}
