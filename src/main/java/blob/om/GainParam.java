/*
 * Gain from -15 to 15 dB with step 0.1, default at the middle.
 */
package blob.om;

import blob.ek.LinearAxis;

public final class GainParam extends LinearAxis {
  public GainParam() {
    super(-15, 15, 0.1f, " dB", 1, "Gain", 0.5f);
  }
}
