/*
 * Adds to a band a float property that serves as its handle.
 */
package blob.equalizer4;

import blob.binding3.FloatProperty;

public interface BandHandle extends Band {

  FloatProperty getBandHandle();
}
