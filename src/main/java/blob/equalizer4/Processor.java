package blob.equalizer4;

import blob.eqcurve.FilterResponse;

/**
 * Band behaviour: curve, response, handle positions and reset.
 */
public interface Processor {

  CurveFunction getCurve();

  boolean processBand(FilterResponse response, float[] points, Band band, int index,
      boolean fallback);

  float responseFor(Scales scales, Band band, int index);

  float attenuationFor(Scales scales, Band band, int index);

  void updateBand(Band band, int index, Object source);

  /** Same as {@link #processBand} (the name the equalizer view computes a band's curve by). */
  default boolean computeResponse(FilterResponse response, float[] points, Band band, int index,
      boolean fallback) {
    return processBand(response, points, band, index, fallback);
  }

  /** Same as {@link #responseFor}: the band handle's horizontal position. */
  default float getXFraction(Scales scales, Band band, int index) {
    return responseFor(scales, band, index);
  }

  /** Same as {@link #attenuationFor}: the band handle's vertical position. */
  default float getYFraction(Scales scales, Band band, int index) {
    return attenuationFor(scales, band, index);
  }
}
