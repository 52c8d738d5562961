/*
 * Depth from 3 to 60 dB; formatNumber prints ∞ only at position exactly 1.0.
 */
package blob.om;

import blob.ek.LinearAxis;

public final class InfiniteDepthParam extends LinearAxis {
  @Override
  public final String formatNumber(float value) {
    return value == 1.0f ? "∞" : super.formatNumber(value);
  }

  InfiniteDepthParam() {
    super(3, 60, 1, " dB", 0, "Depth", 0.5f);
  }
}
