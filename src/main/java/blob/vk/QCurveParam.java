/*
 * Q axis whose conversions run inverted over an integer step index. fractionToValue rounds offset
 * + (1 - fraction) * steps, so with the defaults fraction 0 gives 40 and fraction 1 gives -4.
 */
package blob.vk;

import blob.ek.LabeledAxis;

final class QCurveParam extends LabeledAxis {

  private final float steps;
  private final int offset;

  QCurveParam() {
    this(16, -4, 44);
  }

  QCurveParam(float max, int offset, int steps) {
    super(0.1f, max, steps, "", 1, "Q", 0.5f);
    this.offset = offset;
    this.steps = steps;
  }

  @Override
  final public float fractionToValue(float fraction) {
    int value = Math.round(offset + (1 - fraction) * steps);
    return value;
  }

  @Override
  final public float valueToFraction(float value) {
    return 1 - (value - offset) / steps;
  }
}
