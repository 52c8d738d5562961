/*
 * Bucket scale whose conversions are linear over 0..69 with no rounding, so fraction 0.5 gives
 * 34.5; valueToFraction divides by 69 to invert this.
 */
package blob.vk;

import blob.ek.BucketScale;
import blob.ek.BucketedScale;

public final class TableParam
      extends BucketScale
{
  private final int offset;
  private final int scale;

  public TableParam(BucketedScale.Bucket[] buckets, String label, String unit) {
    super(buckets, label, 2, unit);

    this.offset = 0;
    this.scale = 69;
  }

  @Override
  public final float fractionToValue(float fraction) {
    return offset + fraction * scale;
  }

  @Override
  public final float valueToFraction(float fraction) {
    return (fraction - offset) / scale;
  }
}
