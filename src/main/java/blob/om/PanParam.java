/*
 * Pan from -100 to 100 with step 1, shown as a whole number with no suffix. It starts centred at
 * position 0.5, which is 0 on the linear span.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class PanParam extends LinearAxis {
  @Override
  public final String formatValue(float value) {
    return formatNumber(value);
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 0, false);
  }

  @Override
  public final String getUnit() {
    return "Pan";
  }

  public PanParam() {
    super(-100, 100, 1);
    value = 0.5f;
    digits = 4;
  }
}
