/*
 * Hysteresis on 0 to 25 with step 0.5. formatNumber prints "Exp" when the raw value is at or below
 * 0.0001, which is the bottom of the range; otherwise it prints one decimal.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class HysteresisParam extends LinearAxis {
  @Override
  public final String formatValue(float value) {
    return formatNumber(value);
  }

  @Override
  public final String formatNumber(float value) {
    float position = fractionToRaw(value);
    return position <= 0.0001f ? "Exp" : Formats.formatDecimal(position, 1, false);
  }

  public HysteresisParam() {
    super(0, 25, 0.5f);
  }

  @Override
  public final String getUnit() {
    return "Hyst";
  }
}
