/*
 * Gain offset from -18 to 9 with step 0.5, shown with one decimal and " dB". The default is reset
 * to the position of 0, two thirds up a linear span.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class GainOffsetParam extends LinearAxis {
  @Override
  public final String formatValue(float value) {
    return formatNumber(value) + " dB";
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 1, false);
  }

  @Override
  public final String getUnit() {
    return "Gain";
  }

  public GainOffsetParam() {
    super(-18, 9, 0.5f);
    value = valueToPosition(0);
  }
}
