/*
 * Keeps each track's group-enabled flag in step with its DCA state. A per-track ChannelWatcher
 * re-evaluates one track when its DCA assignment output changes. The watcher itself re-evaluates
 * every track when the on flag of any DCA track changes. Each evaluation asks
 * Conflicts.anyBothEnabled about the track's DCA sources against the DCA mute outputs collected
 * here.
 */
package blob.pafl;

import blob.mixer14.Channel;
import blob.mixer17.MixerBase;
import blob.mixer33.Conflicts;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

import java.util.List;

public final class ParamWatcher implements DataListener {

	private final List<Track> channels;
	private final Model<Boolean>[] bypassParams;
	
	
	public ParamWatcher(MixerBase<?> mixer) {
		// Only tracks with a non-null groups object are watched.
		this.channels = mixer.filterChannels(track -> {
			if(track.groups != null) {
				return true;
			}
			return false;
		});
		
		for(Track ch : this.channels) {
			ChannelWatcher watcher = new ChannelWatcher(ch);
			// Assignment changes affect only that track, so they go through its own watcher.
			ch.groups.getDcaOutput().addListener(watcher);
		}
		
		// Watch the flags of every track in the extra bus range
		int length = 0;
		Channel model = mixer.model.dcaType;
		int start = model.start;
		int end = start + model.length;
		// One slot per DCA track; length counts up from 0 while i runs from the block start.
		this.bypassParams = new Model[model.length];
		for(int i = start; i < end; ++i) {
			Track ch = mixer.channels[i];
			// The listener is placed on the on flag, but the mute output is the value kept for
			// comparison.
			ch.mainMix.on.addListener(this);
			this.bypassParams[length++] = ch.mainMix.muteOutput;
		}
	}
	
	final void updateChannel(Track ch) {
		final boolean enabled = Conflicts.anyBothEnabled(ch.groups.getDcaSources(), this.bypassParams);
		// Passes itself as the source of the change.
		ch.groups.enabled.setValue(Boolean.valueOf(enabled), this);
	}
	
	private void updateAll() {
		for(Track ch : this.channels) {
			this.updateChannel(ch);
		}
	}
	
	final class ChannelWatcher implements DataListener {
		final Track channel;
		
		ChannelWatcher(Track channel) {
			this.channel = channel;
		}
		
		private void propagate() {
			ParamWatcher.this.updateChannel(this.channel);
		}
		
		@Override
		public final void dataChanged(Object oldValue, Object newValue) {
			Boolean bypass = (Boolean)oldValue;
			this.propagate();
		}
	}
	
	@Override
	public final void dataChanged(Object oldValue, Object newValue) {
		Boolean bypass = (Boolean)oldValue;
		// A change on any DCA track can alter every watched track, so all are recomputed.
		this.updateAll();
	}
}
