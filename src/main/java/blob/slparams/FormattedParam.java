/*
 * A scale over a Curve on 0 to 1. fractionToRaw evaluates the curve, and valueToPosition inverts
 * it numerically by bisection over the same interval. The formatters print the curve value with
 * the configured decimals and suffix. A suffix of exactly " ms" makes formatValue print elapsed
 * time instead.
 */
package blob.slparams;

import blob.em.Curve;
import blob.format.Formats;
import blob.scale.LabeledScale;
import blob.rhythm.Search;

public class FormattedParam extends LabeledScale {
  private final String suffix;
  private final int decimals;
  private final Curve curve;

  public FormattedParam(Curve curve, String suffix, int decimals, String label) {
    super(0.01f);
    this.suffix = suffix;
    this.decimals = decimals;
    this.curve = curve;
    // Starts at the middle of the range.
    value = 0.5f;
    this.unit = label;
  }

  @Override
  public final float valueToPosition(float v) {
    // Bisection needs the curve to be monotonic on 0 to 1. A value the curve does not reach there
    // has no root in the interval.
    return Search.solveBisection(v, curve::evaluate, 0, 1);
  }

  @Override
  public float fractionToRaw(float normalized) {
    return curve.evaluate(normalized);
  }

  @Override
  public final String formatNumber(float normalized) {
    return Formats.formatDecimal(fractionToRaw(normalized), decimals, false);
  }

  @Override
  public String formatValue(float normalized) {
    if (suffix.equals(" ms")) {
      return Formats.formatElapsed(fractionToRaw(normalized));
    }
    return formatNumber(normalized) + suffix;
  }
}
