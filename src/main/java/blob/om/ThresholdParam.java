/*
 * Threshold from -36 to 12 dB with step 0.5, default at the top.
 */
package blob.om;

import blob.ek.LinearAxis;

public final class ThresholdParam extends LinearAxis {
  public ThresholdParam() {
    super(-36, 12, 0.5f, " dB", 1, "Thr", 1.0f);
  }
}
