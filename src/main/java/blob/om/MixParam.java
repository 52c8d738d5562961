/*
 * Mix from 0 to 125 percent, starting at 100's position, 0.8 if linear.
 */
package blob.om;

import blob.ek.LinearAxis;

public final class MixParam extends LinearAxis {
  MixParam() {
    super(0, 125, 1, " %", 0, "Mix", 0.0f);
    value = valueToPosition(100.0f);
  }
}
