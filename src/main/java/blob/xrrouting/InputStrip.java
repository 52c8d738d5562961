/*
 * Soundcheck handler whose groups are replaced after construction by the single USB track from
 * buildUsbChannels, and whose only processor type is the model's input type.
 */
package blob.xrrouting;

import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

public final class InputStrip extends VirtualSoundcheck {
	public InputStrip(MixerBase<?> m, AppSettings s) {
		super(m, s, 1);
		/* Clear the groups */
		groups.clear();
		TrackList<Item> items =
			InputRouteBase
			.buildUsbChannels();
		for (Track<Item> track : items)
			this.addGroup(track);
	}

	@Override
	public final Channel[] createProcessors() {
		return new Channel[] {
			context.model.inputType
		};
	}
}
