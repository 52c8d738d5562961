/*
 * Plain scale from 0 to 10 with step 0.1, shown with one decimal and no suffix. The caller
 * supplies the unit name.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class NamedParam extends LinearAxis {
  @Override
  public final String formatValue(float value) {
    return formatNumber(value);
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 1, false);
  }

  public NamedParam(String unit) {
    super(0, 10, 0.1f);
    this.unit = unit;
  }
}
