/*
 * Q scale named "Q" and backed by four buckets from 0.1 to 10. Fractions map inverted to rounded
 * indices from 0 to 44, so 0.5 gives 22 and 0 gives 44. formatValue delegates to formatNumber,
 * which converts through fractionToRaw and prints one decimal.
 */
package blob.vk;

import blob.format.Formats;
import blob.ek.BucketedScale;

public final class QTableParam
    extends BucketedScale {

  public QTableParam() {
    super(
        new BucketedScale.Bucket[]{
            new BucketedScale.Bucket(0.1f, 0.5f, 0.25f),
            new BucketedScale.Bucket(0.5f, 2f, 0.5f),
            new BucketedScale.Bucket(2f, 2.4f, 0.4f),
            new BucketedScale.Bucket(2.4f, 10f, 0.2f)
        },
        "Q");
  }

  @Override
  final public float fractionToValue(float fraction) {
    int value = Math.round((1 - fraction) * 44);
    return value;
  }

  @Override
  final public float valueToFraction(float value) {
    return 1 - value / 44;
  }

  @Override
  final public String formatValue(float value) {
    return formatNumber(value);
  }

  @Override
  final public String formatNumber(float value) {
    value = fractionToRaw(value);
    return Formats.formatDecimal(value, 1, false);
  }
}
