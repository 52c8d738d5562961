/*
 * A curve whose getOrder always returns 0, so BandMath computes a shelf response unless a band's
 * type model overrides it.
 */
package blob.equalizer4;

public class ZeroCurve implements CurveFunction {

  @Override
  public final int getOrder(Band band, int index) {
    return 0;
  }
}
