package blob.weighting;

import blob.equalizer.Spectrum;

/**
 * Applying this weighting never changes any level.
 */
public final class FlatWeighting extends Weighting {

	// flat weighting leaves the spectrum unchanged
	@Override
	public final void applyTo(Spectrum spectrum) {
	}
	
	@Override
	protected final double offsetAt(float frequency) {
		// Unused by applyTo here, which is overridden to do nothing, but kept consistent with it.
		return 0;
	}
}
