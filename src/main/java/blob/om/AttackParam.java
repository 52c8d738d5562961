/*
 * Attack control on a -15 to 15 linear axis with step 0.5, starting at the middle position (0).
 * Numbers show one decimal and a " dB" suffix.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class AttackParam extends LinearAxis {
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
    return "Attack";
  }

  public AttackParam() {
    super(-15, 15, 0.5f);
    value = 0.5f;
  }
}
