/*
 * Builds nine StripItems, numbered 1 to 9, over every channel type of the device model. It keeps
 * each unowned track selected in the strip whose number equals the track's bound index. Index
 * changes move a track between strips, and toggling a strip entry rebuilds that strip's links. On
 * the first connect or a reconnect, every strip is refreshed from the current bindings and
 * activated. detach removes the connection-state listener.
 */
package blob.strips4;

import blob.trackpanels.ValueBinding;
import blob.mixer14.Channel;
import blob.connstate.ConnectReason;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.slmixer.MixerDevice;
import blob.mixaddress.OscPaths;
import blob.mixer37.MixerBase;
import blob.track.Track;

/**
 * Keeps nine strips in step with the strip index bound to each track.
 */
public final class SendsController implements StateListener {

	public final StripItems[] strips = new StripItems[9];

	private final MixerBase<?> device;

	public SendsController(MixerDevice device, OscPaths paths) {
		this.device = device;
		// collect every channel type of the device model
		Channel[] channelValues = device.model.allChannels().toArray(new Channel[0]);
		for (int i = 0; i < strips.length; i++) {
			strips[i] = new StripItems(i + 1, device, channelValues, paths);
		}
		// follow the strip index of every track that has no owner
		for (Track track : device.channels) {
			final ValueBinding linker;
			if ((linker = (ValueBinding) track.link) == null) {
				continue;
			}
			if (linker.getOwner() != null) {
				continue;
			}
			// Only tracks present at construction that have a binding and no owner get this
			// listener.
			linker.index.addListener((value, source) -> applySend(track, linker));
		}
		for (StripItems strip : strips) {
			for (ChannelFilter.FilterEntry entry : strip.entries) {
				entry.enabled.addListener((value, source) -> strip.rebuild());
			}
		}
		device.session.getEventQueue().addListener(this);
	}

	public void detach() {
		device.session.getEventQueue().removeListener(this);
	}

	private void applySend(Track track, ValueBinding linker) {
		int index = linker.index.getValue();
		for (StripItems strip : strips) {
			boolean selected = strip.isSelected(track);
			// For example, an index change from 2 to 5 makes strip 2 deselect the track and strip
			// 5 select it. An index outside 1 to 9 only deselects.
			if (!selected && strip.index == index) {
				strip.select(track);
			}
			if (selected && strip.index != index) {
				strip.deselect(track);
			}
		}
	}

	@Override
	public void onStateChanged(TransitionPair state, Object msg) {
		ConnectReason reason = state.resolveEvent();
		// Other connection events leave the strips untouched.
		if (reason != ConnectReason.FIRST_CONNECT && reason != ConnectReason.RE_CONNECTED) {
			return;
		}
		refreshStrips();
	}

	private void refreshStrips() {
		for (ChannelFilter strip : strips) {
			// refresh only restores the earlier active state, so activate follows to switch on
			// every strip, including on the first connect.
			strip.refresh();
			strip.activate();
		}
	}

}
