/*
 * Per-band magnitude array sized at construction, plus the enabled flag summing checks.
 */
package blob.eqcurve;

import blob.equalizer4.Band;

public class BandState {

  public boolean enabled = true;
  public final float[] magnitudes;
  protected final Band channel;

  public BandState(int size, Band channel) {
    magnitudes = new float[size];
    this.channel = channel;
  }
}
