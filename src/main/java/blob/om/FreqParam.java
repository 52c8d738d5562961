/*
 * Frequency scale from 20 Hz to 20 kHz, default at the middle position.
 */
package blob.om;

import blob.ek.LabeledAxis;

public final class FreqParam extends LabeledAxis {
  public FreqParam() {
    super(20, 20000, 960, " Hz", 0, "Freq", 0.5f);
  }
}
