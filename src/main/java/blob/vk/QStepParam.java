/*
 * Fixed inverted Q step scale: fraction 0.25 gives round(0.75 * 40) = 30, and valueToFraction(30)
 * returns 0.25.
 */
package blob.vk;

import blob.ek.LabeledAxis;

final class QStepParam extends LabeledAxis {
  QStepParam() {
    super(0.1f, 10f, 40, "", 1, "Q", 0.5f);
  }

  @Override
  final public float fractionToValue(float fraction) {
    int value = Math.round(0 + (1 - fraction) * 40);
    return value;
  }

  @Override
  final public float valueToFraction(float value) {
    return 1 - value / 40;
  }
}
