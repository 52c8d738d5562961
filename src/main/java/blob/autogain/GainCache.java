/*
 * Holds at most one attached Gain per track. Turning enabled on fills the map with a Gain for each
 * input and aux channel, unless it already holds entries; turning it off detaches and drops them
 * all. create and release add or remove single tracks.
 */
package blob.autogain;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.track.Track;

import java.util.HashMap;
import java.util.Map;

public final class GainCache {
	
	private final MixerBase<?> mixes;
	private final GainSettings settings;
	final Model<Boolean> enabled = DataAdapter.of(Boolean.FALSE);
	
	private final Map<Track, Gain> gains = new HashMap<Track, Gain>();

	public GainCache(MixerBase<?> mixes, GainSettings settings) {
		this.mixes = mixes;
		this.settings = settings;		
		this.enabled.addListener((v, owner) -> {
			if(v) {
				if(!gains.isEmpty()) return;
				createForTargets();
			}
			else
				releaseAll();
		});
	}

	private void createForTargets() {
		for(Channel c : new Channel[] {
				mixes.model.inputType,
				mixes.model.auxType
		}) {
			for(Track t : mixes.channelsInBlock(c)) {						
				create(t);
			}
		}
	}
	
	public final Gain find(Track target) {
		return gains.get(target);
	}

	public final Gain create(Track target) {
		// Returns null both for a disabled track and for a track already cached, so callers
		// wanting the existing Gain must use find first.
		if(!target.isEnabled()) return null;
		Gain existing;
		if((existing = gains.get(target)) != null)
			return null;
		existing = new Gain(mixes, target, settings);
		existing.attach();
		gains.put(target, existing);
		return existing;
	}
	
	public final void release(Track target) {
		
		Gain existing;
		if((existing = gains.remove(target)) == null)
			return;
		
		existing.detach();
	}
	
	private void releaseAll() {
		for(Gain cg: gains.values()) {
			cg.detach();
		}		
		gains.clear();
	}

	
}
