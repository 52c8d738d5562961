/*
 * Q control whose mappings all go through a private log scale over 0.443 to 10. fractionToValue
 * and valueToFraction route to fractionToRaw and valueToPosition, so both pairs return the same
 * results. The inner scale's null formatters are never used, because text comes from this class
 * with one decimal.
 */
package blob.om;

import blob.format.Formats;
import blob.scale.BaseScale;
import blob.ek.LogScale;

public final class QParam extends BaseScale {
  private final LogScale logScale =
      new LogScale(0.443f, 10, 180) {
        @Override
        public final String formatValue(float value) {
          return null;
        }

        @Override
        public final String formatNumber(float value) {
          return null;
        }
      };

  @Override
  public final float fractionToValue(float value) {
    return fractionToRaw(value);
  }

  @Override
  public final float valueToFraction(float value) {
    return valueToPosition(value);
  }

  @Override
  public final float valueToPosition(float value) {
    return logScale.valueToPosition(value);
  }

  @Override
  public final float fractionToRaw(float value) {
    return logScale.fractionToRaw(value);
  }

  @Override
  public final String formatValue(float value) {
    return formatNumber(value);
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 1, false);
  }

  @Override
  public final String getUnit() {
    return "Q";
  }

  public QParam() {
    super(0.0f);
    // Field initializers run after super(0.0f), so logScale already exists here and its step can
    // be copied.
    step = logScale.step;
  }
}
