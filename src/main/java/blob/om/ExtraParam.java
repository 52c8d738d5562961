package blob.om;

import blob.ek.LinearAxis;

/**
 * Compressor ratio from 1:1 to 20:1 in steps of 0.1; the top position shows as infinite.
 */
public final class ExtraParam extends LinearAxis {
  @Override
  public final String formatNumber(float value) {
    return value == 1.0f ? "∞" : super.formatNumber(value);
  }

  ExtraParam() {
    super(1, 20, 0.1f, ":1", 1, "Ratio", 0.0f);
  }
}
