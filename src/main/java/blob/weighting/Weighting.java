/*
 * Adds a frequency-dependent dB offset to every spectrum point's level in place; create picks
 * A-weighting for key 1 and flat weighting otherwise.
 */
package blob.weighting;

import blob.equalizer.Spectrum;

public abstract class Weighting {
	public void applyTo(Spectrum spectrum) {
		for(Spectrum.Point p : spectrum.points) {
			p.level += offsetAt(p.frequency);
		}
	}
	
	protected abstract double offsetAt(float freq);

	public static Weighting create(int key) {       
		return key == 1 ? new AWeighting() : new FlatWeighting();
	}
}
