/*
 * Lists the calls a band hands to its owner: curve lookup, filling a response, mapping to display
 * positions and per-band update.
 */
package blob.equalizer4;

import blob.eqcurve.FilterResponse;

public interface Processor {

  CurveFunction getCurve();

  boolean processBand(FilterResponse response, float[] points, Band band, int index,
      boolean fallback);

  float responseFor(Scales scales, Band band, int index);

  float attenuationFor(Scales scales, Band band, int index);

  void updateBand(Band band, int index, Object source);
}
