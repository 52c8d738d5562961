/*
 * Input level from -20 to 0 with step 0.5, shown with one decimal and " dB". The unit is set on
 * the inherited field.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class InputParam extends LinearAxis {
  @Override
  public final String formatValue(float value) {
    return formatNumber(value) + " dB";
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 1, false);
  }

  public InputParam() {
    super(-20, 0, 0.5f);
    unit = "Input";
  }
}
