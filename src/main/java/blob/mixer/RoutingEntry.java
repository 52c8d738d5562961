package blob.mixer;

import blob.track.Track;

/**
 * One row of a routing list: the channel it belongs to (null for a plain label row) and the text
 * shown for it, e.g. the L or R suffix of a stereo pair.
 */
public final class RoutingEntry {

	public final int type;
	public Track channel;
	public String name = "";

	public RoutingEntry(int type) {
		this.type = type;
	}

	public final String getLabel() {
		return name;
	}
}
