/*
 * Scale from 0 to 100 without suffix, named by the caller, default middle.
 */
package blob.om;

import blob.ek.LinearAxis;

public final class LabelParam extends LinearAxis {
  public LabelParam(String label) {
    super(0, 100, 1, "", 0, label, 0.5f);
  }
}
