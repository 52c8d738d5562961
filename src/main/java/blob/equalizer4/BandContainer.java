/*
 * Exposes an enabled switch and an array of bands, and accepts change subscriptions.
 */
package blob.equalizer4;

import blob.model3.Model;
import blob.mixer34.Subscriber;

public interface BandContainer extends Subscriber {

  Model<Boolean> getEnabled();

  Band[] getBands();
}
