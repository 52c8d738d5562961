/*
 * A decibel axis whose positions are remapped through a four-segment bucket scale spanning -84 to
 * 10 dB. valueToFraction and fractionToValue run in opposite directions through the bucket scale
 * and the axis's own mapping.
 */
package blob.slparams;

import blob.ep.DecibelAxis;
import blob.ek.BucketScale;
import blob.ek.BucketedScale.Bucket;

public final class DbLevelParam extends DecibelAxis {
  private final BucketScale scale = new BucketScale(new Bucket[] {
    Bucket.of(-84, -60, 3),
    Bucket.of(-60, -40, 42),
    Bucket.of(-40, -10, 193),
    Bucket.of(-10, 10, 266),
  }, " dB", 1, "");

  @Override
  public final float valueToFraction(float position) {
    // Reads the position through the bucket scale as a dB value.
    final float db = scale.fractionToRaw(position);
    // the bottom of the scale maps to silence
    return db <= -84 ? 0 : valueToPosition(db);
  }

  @Override
  public final float fractionToValue(float normalized) {
    // The reverse path: the axis turns the fraction into dB, and the bucket scale turns that dB
    // into a position.
    return scale.valueToPosition(fractionToRaw(normalized));
  }
}
