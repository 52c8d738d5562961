/*
 * Level scale built from four dB buckets spanning -141 to 10, with its ticks computed once in the
 * constructor and cached. Its conversions are linear over 0..1023 with no rounding, so fraction
 * 0.5 gives 511.5.
 */
package blob.vk;

import blob.scale.Tick;
import blob.ek.BucketedScale;
import blob.ep.DecibelAxis;

public final class LevelCurveParam extends DecibelAxis {

  public LevelCurveParam() {
    super(
        new BucketedScale.Bucket[]{
            BucketedScale.Bucket.of(-141, -79, 64),
            BucketedScale.Bucket.of(-79, -40, 371),
            BucketedScale.Bucket.of(-40, -20, 391),
            BucketedScale.Bucket.of(-20, 10, 1173)
        }, 10);

    this.cachedTicks = Tick.createTicksForRange(this);
  }

  @Override
  final public float fractionToValue(float fraction) {
    return fraction * (1024 - 1);
  }

  @Override
  final public float valueToFraction(float value) {
    return value / (1024 - 1);
  }
}
