package blob.model;

import blob.track.Track;

/**
 * One channel entry of a channel list: the track and its position in the list.
 */
public final class Entry {
	public final Track track;
	public final int index;

	public Entry(Track track, int index) {
		this.track = track;
		this.index = index;
	}

	@Override
	public String toString() {
		return track == null ? "-" : track.toString();
	}
}
