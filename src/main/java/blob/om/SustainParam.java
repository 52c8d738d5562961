/*
 * Sustain from -24 to 24 with step 0.5, shown with one decimal and " dB". It starts at the middle
 * position, which is 0 on the linear span.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class SustainParam extends LinearAxis {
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
    return "Sustain";
  }

  public SustainParam() {
    super(-24, 24, 0.5f);
    value = 0.5f;
  }
}
