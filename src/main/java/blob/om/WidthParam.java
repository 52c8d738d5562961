/*
 * Width from -150 to 150 with step 5, shown as whole numbers with " %". It starts at 100's
 * position, five sixths (about 0.833) up a linear span.
 */
package blob.om;

import blob.format.Formats;
import blob.ek.LinearAxis;

public final class WidthParam extends LinearAxis {
  @Override
  public final String formatValue(float value) {
    return formatNumber(value) + " %";
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 0, false);
  }

  @Override
  public final String getUnit() {
    return "Width";
  }

  WidthParam() {
    super(-150, 150, 5);
    value = valueToPosition(100.0f);
  }
}
