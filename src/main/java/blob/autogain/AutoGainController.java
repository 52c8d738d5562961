/*
 * Lowers a channel's input gain by 2 each time the PeriodicSwitcher it owns reports that channel,
 * while the enabled model is true. When cpUseRg is set, the step is applied only if it stays at or
 * above the lower bound from the channel's Gain. That Gain comes from the shared GainCache, or a
 * temporary one is created for the check.
 */
package blob.autogain;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.inputs.ItemSource;
import blob.model3.Model;
import blob.timing3.BindingHelper;
import blob.track.Track;

public final class AutoGainController implements PeriodicSwitcher.Listener {
	
	/**
	 * Setting true subscribes the switcher to the transport codec; setting false unsubscribes it.
	 */
	final Model<Boolean> enabled = DataAdapter.of(Boolean.FALSE);
	
	private final GainCache cache;
	private final MixerBase<?> mixes;
	private final PeriodicSwitcher tracker;
	private final GainSettings settings;
	
	public AutoGainController(GainCache cache, MixerBase<?> mixes, GainSettings settings) {
		this.cache = cache;
		this.mixes = mixes;
		this.settings = settings;
		this.tracker = new PeriodicSwitcher(mixes, this);
		this.enabled.addListener((v, owner) -> {
			if(v) enable();
			else disable();
		});
	}

	private void enable() {
		mixes.getTransport().createCodec().addListener(tracker);
	}
	
	private void disable() {
		mixes.getTransport().createCodec().removeListener(tracker);	
	}
	
	@Override
	public final void notifyTarget(Track channel){
		ItemSource cn = mixes.createSource(channel, 0);
		Model<Float> gainControl = cn.getCurrent().gain;
		if(gainControl == null) return;
		float value = BindingHelper.readFloat(gainControl);
		value -= 2f;
		if(!settings.cpUseRg) {
			BindingHelper.setNormalizedFloat(gainControl, value, this);
			return;
		}
		
		Gain existing;
		boolean didExist = (existing = cache.find(channel)) != null;
		if(!didExist)
			existing = cache.create(channel);
		// create returns null for a disabled track, and then the gain is left untouched.
		if(existing == null) return;
		
		float[] bounds = existing.bounds();
		if(value < bounds[0]) {
			if(!didExist)
				cache.release(channel);
			return;
		}
		// A temporary Gain is released only after this write, so it is still attached while the
		// gain changes.
		BindingHelper.setNormalizedFloat(gainControl, value, this);
		
		if(!didExist)
			cache.release(channel);
	}

}
