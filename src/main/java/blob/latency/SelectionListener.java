/*
 * Keeps the mixer's rta delay control on the last track handed to setChannel. The track is
 * selected at once while enabled is true, and again whenever enabled changes to true. perform
 * detaches the listener, and a mixer without rta makes every call a no-op.
 */
package blob.latency;

import blob.actions.Action;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.track.Track;

public final class SelectionListener implements DataListener, Action {

	private final DelayControl owner;
	private Track selected;
	
	public SelectionListener(MixerBase<?> mixer) {
		owner = mixer.rta;
		if(owner == null) return;
		owner.enabled.addListener(this);
	}
	
	@Override
	public final void perform() {
		if(owner != null) owner.enabled.removeListener(this);
	}

	public final void setChannel(Track track) {
		if(track == null) return;
		selected = track;
		if(owner != null && owner.enabled.getValue())  
			owner.selectChannel(track.route.index);
	}
	
	private void onEnabledChanged(Boolean value) {
		if(owner == null) return;
		if(value && selected != null) {
			owner.selectChannel(selected.route.index);
		}
	}

	@Override
	public final void dataChanged(Object sender, Object origin) {
		onEnabledChanged((Boolean)sender);
	}
}
