/*
 * Immutable record pairing a name and an index with the TrackList of items it holds.
 */
package blob.routing18;

import blob.routing17.Item;
import blob.routing17.TrackList;

public final class RoutingEntry {
	public final String name;
	public final TrackList<Item> sources;
	public final int index;

	public RoutingEntry(String name, TrackList<Item> sources, int index) {
		this.name = name;
		this.sources = sources;
		this.index = index;
	}
}
