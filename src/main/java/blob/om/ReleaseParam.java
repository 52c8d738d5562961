/*
 * Release time from 100 to 4000 ms, default at the middle position.
 */
package blob.om;

import blob.ek.LabeledAxis;

public final class ReleaseParam extends LabeledAxis {
  public ReleaseParam() {
    super(100, 4000, 65, " ms", 0, "Release", 0.5f);
  }
}
