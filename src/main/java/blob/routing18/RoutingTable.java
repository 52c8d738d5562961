/*
 * Finds which routing entry holds a given item by scanning the entries in order; the first match
 * wins and null means none.
 */
package blob.routing18;

import blob.common.Pair;
import blob.routing17.Item;
import blob.routing17.Match;

public final class RoutingTable {
	public final RoutingEntry[] entries;

	public RoutingTable(RoutingEntry[] entries) {
		this.entries = entries;
	}

	public final Pair<RoutingEntry, Match<Item>> findEntryByIds(int itemId, int trackId) {
		for(RoutingEntry e: entries) {
			// findInGroup receives trackId before itemId.
			Match<Item> match = e.sources.findInGroup(trackId, itemId);
			if(match != null)
				return new Pair<RoutingEntry, Match<Item>>(e, match);
		}
		return null;
	}

	/**
	 * The Integer in the pair is the entry's position in entries.
	 */
	public final Pair<RoutingEntry, Integer> indexOfEntry(int id) {
		for(int i = 0; i < entries.length; i++) {
			RoutingEntry e = entries[i];
			if(e.sources.findById(id) != null)
				return new Pair<RoutingEntry, Integer>(e, i);
		}
		return null;
	}

}
