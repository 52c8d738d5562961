/*
 * Provides the two scales that CurveProcessor maps gain and freq onto.
 */
package blob.equalizer4;

import blob.scale.BaseScale;

public interface Scales {

  BaseScale getPrimaryScale();

  BaseScale getSecondaryScale();
}
