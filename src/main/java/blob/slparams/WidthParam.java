/*
 * A 0 to 1 width scale in 0.01 steps, with digits set to 8.
 */
package blob.slparams;

import blob.ek.NumericScale;

public final class WidthParam extends NumericScale {
  public WidthParam() {
    super(0, 1, 0.01f, "", 1, "Width", 1);
    digits = 8;
  }
}
