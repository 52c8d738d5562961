/*
 * Builds one GainCache and an AutoGainController that share it. Gains created through ensureGain
 * are then the ones the controller checks bounds against, and because they are cached the
 * controller does not release them. Each method forwards to the cache or the controller.
 */
package blob.autogain;

import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.track.Track;

public final class GainControlImpl implements GainControl {

	private final GainCache cache;
	public final AutoGainController controller;
	
	public GainControlImpl(MixerBase<?> mixes, GainSettings settings) {
		this.cache = new GainCache(mixes, settings);
		this.controller = new AutoGainController(cache, mixes, settings);
	}

	@Override
	public final Model<Boolean> autoEnabled() {
		return controller.enabled;
	}

	@Override
	public final Model<Boolean> cacheEnabled() {
		return cache.enabled;
	}

	@Override
	public final Gain getGain(Track target) {
		return cache.find(target);
	}

	@Override
	public final void ensureGain(Track target) {
		cache.create(target);
	}

	@Override
	public final void releaseGain(Track target) {
		cache.release(target);
	}

}
