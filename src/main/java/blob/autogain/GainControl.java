/*
 * Access to the auto-gain switches and per-track Gain objects, implemented as working and as no-op
 * versions.
 */
package blob.autogain;

import blob.model3.Model;
import blob.track.Track;

public interface GainControl {
	Model<Boolean> autoEnabled();
	Model<Boolean> cacheEnabled();
	Gain getGain(Track target);
	void ensureGain(Track target);
	void releaseGain(Track target);
}
