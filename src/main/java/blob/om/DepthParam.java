/*
 * Depth scale from 0 to 20 dB, with its default at the middle.
 */
package blob.om;

import blob.ek.LinearAxis;

public final class DepthParam extends LinearAxis {
  public DepthParam() {
    super(0, 20, 0.5f, " dB", 1, "Depth", 0.5f);
  }
}
