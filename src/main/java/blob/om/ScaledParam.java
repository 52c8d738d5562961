/*
 * Bucketed scale whose fraction-to-value mapping is a factor of 10 (fraction 0.25 gives 2.5) and
 * back. formatValue uses formatFrequency and formatNumber one decimal, both on fractionToRaw. The
 * unit comes from the caller.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.BucketedScale;

public class ScaledParam extends BucketedScale {
  @Override
  public final float fractionToValue(float value) {
    return value * 10;
  }

  @Override
  public final float valueToFraction(float value) {
    return value / 10;
  }

  @Override
  public final String formatValue(float value) {
    return Formats.formatFrequency(fractionToRaw(value));
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 1, false);
  }

  public ScaledParam(String unit, Bucket[] arr) {
    super(arr);
    this.unit = unit;
  }
}
