package blob.model;

import blob.devson.annotation.FieldInfo;
import blob.track.Track;

/**
 * A channel as the web API reports it: the id it was picked by (its route name or its channel
 * index) and the channel's configured name.
 */
public final class ChannelEntry {
	@FieldInfo
	public String id;
	@FieldInfo
	public String name;

	public ChannelEntry(String id, Track track) {
		this.id = id;
		// Track.toString gives the configured name, or "-" for a channel without settings.
		this.name = track.toString();
	}

	public ChannelEntry(int index, Track track) {
		this(String.valueOf(index), track);
	}
}
