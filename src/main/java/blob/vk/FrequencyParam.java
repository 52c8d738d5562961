/*
 * A logarithmic frequency scale whose fraction conversions are linear in a step index.
 * fractionToValue rounds offset + fraction * scale to an integer, valueToFraction inverts this
 * without rounding, and both format methods first pass the value through the inherited
 * fractionToRaw. With the defaults, fraction 0.5 gives round(4 + 60) = 64.
 */
package blob.vk;

import blob.format.Formats;
import blob.ek.LogScale;

public final class FrequencyParam extends LogScale {

  private final float scale;
  private final int offset;

  public FrequencyParam() {
    this(20, 20000, 4, 120);
  }

  public FrequencyParam(float min, float max, int offset, int scale) {
    super(min, max, scale);

    this.offset = offset;
    this.scale = scale;

    this.unit = "Freq";
  }

  @Override
  final public float fractionToValue(float fraction) {
    int value = Math.round(offset + fraction * scale);
    return value;
  }

  @Override
  final public float valueToFraction(float value) {
    return (value - offset) / scale;
  }

  @Override
  final public String formatValue(float value) {
    value = fractionToRaw(value);
    return Formats.formatFrequency(value);
  }

  @Override
  final public String formatNumber(float value) {
    value = fractionToRaw(value);
    return Formats.formatDecimal(value, 0, false);
  }
}
