package blob.adu;

import blob.common.Pair;
import blob.selection.SelectableList;
import blob.selection.Sections;
import blob.selection.TreeNode;
import blob.renderer.BatchRenderer;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.Track;
import blob.routing17.TrackList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selection handler that, when the blueprint enables auto routing, treats items as pairs and skips
 * entries collected from hidden tracks or hidden items.
 */
public final class RouteSelector extends RouteHandler {

	private final boolean autoRoute;
	private final TrackList<Item> routeTable;
	/**
	 * Filled only by setSections and never cleared, so calling setSections again appends
	 * duplicates.
	 */
	private final List<RouteEntry> entries = new ArrayList<>();

	public RouteSelector(Routable host, TrackList<Item> routeTable, blob.track.Track blueprint) {
		super(host);
		this.routeTable = routeTable;
		this.autoRoute = blueprint.route.enabled;
	}

	@Override
	public final void setSections(Sections<Pair<Track<Item>, Item>> sections) {
		// Collect hidden entries before super.setSections, because that call refreshes the
		// selection and the entries must already exist.
		if (autoRoute) {
			for (TreeNode<Pair<Track<Item>, Item>> route : sections.list) {
				TreeNode<Pair<Track<Item>, Item>> node = route;
				// A route with no children has no track to read, so it is skipped rather than
				// indexed.
				if (node.children.isEmpty()) {
					continue;
				}
				Track<Item> track = node.children.get(0).data.first;
				// A hidden track contributes every child; a visible track contributes only its
				// hidden children.
				if (track.hidden) {
					for (int i = 0; i < track.children.size(); i++) {
						entries.add(new RouteEntry(node, track, track.children.get(i), i));
					}
					continue;
				}
				for (int i = 0; i < track.children.size(); i++) {
					Item item = track.children.get(i);
					if (item.hidden) {
						entries.add(new RouteEntry(node, track, item, i));
					}
				}
			}
		}
		super.setSections(sections);
	}

	@Override
	final void connect(Track<Item> owner, Item item) {
		if (!autoRoute) {
			super.connect(owner, item);
			return;
		}
		// Connecting to a recorded hidden entry is ignored; the match is on track id and item
		// index, not identity.
		for (RouteEntry entry : entries) {
			RouteEntry entry2 = entry;
			if (entry2.track.id == owner.id
					&& entry2.item.index == item.index) {
				return;
			}
		}
		int i;
		Track<Item> track;
		// Leaf items connect directly without pair alignment or table lookup.
		if (item.leaf) {
			super.connect(owner, item);
			return;
		}
		// align the item to the first one of its pair
		for (i = 0; i < owner.children.size();) {
			Item item3 = owner.children.get(i);
			if (!item3.equals(item)) {
				i++;
				continue;
			}
			// An odd position is the second of a pair, so step back one; position 3 becomes 2.
			if (i % 2 == 1) {
				i--;
			}
			item = owner.children.get(i);
			break;
		}
		// If the route table holds the same track id, swap in its child whose getIndex matches, so
		// the connected index comes from the table.
		if ((track = this.routeTable.findById(owner.id)) != null) {
			for (Iterator<Item> iterator = track.children.iterator(); iterator.hasNext();) {
				Item item1;
				if ((item1 = iterator.next()).getIndex() != item.index) {
					continue;
				}
				item = item1;
				break;
			}
		}
		super.connect(owner, item);
	}

	@Override
	protected final boolean selectRoute(TreeNode<Pair<Track<Item>, Item>> route, int streamNumber) {
		// Map the stream number through the route table child with that id, so table indices
		// compare against item indices; unmatched numbers pass unchanged.
		if (autoRoute) {
			Track<Item> track = route.children.get(0).data.first;
			Track<Item> track2;
			Item item;
			if ((track2 = this.routeTable.findById(track.id)) != null
					&& (item = track2.getChildById(streamNumber)) != null) {
				streamNumber = item.getIndex();
			}
		}
		return super.selectRoute(route, streamNumber);
	}

	@Override
	public final void draw(BatchRenderer renderer, SelectableList<Pair<Track<Item>, Item>> list, int scrollOffset) {
		// Hidden entries are drawn as selected cells even when nothing is selected.
		for (RouteEntry entry : entries) {
			list.drawSelectedCell(renderer, entry.node, entry.index, scrollOffset);
		}
		if (this.selectedNode == null) {
			return;
		}
		list.drawCell(renderer, this.activeRoute, this.selectedIndex, scrollOffset);
		// A non-leaf selection in auto mode covers a pair, so the next cell is drawn too.
		if (autoRoute && !this.selectedNode.leaf) {
			list.drawCell(renderer, this.activeRoute, this.selectedIndex + 1, scrollOffset);
		}
	}

	static final class RouteEntry {

		public final TreeNode<Pair<Track<Item>, Item>> node;

		public final Track<Item> track;
		public final Item item;
		public final int index;

		private RouteEntry(TreeNode<Pair<Track<Item>, Item>> node, Track<Item> track, Item item, int index) {
			this.node = node;

			this.track = track;
			this.item = item;
			this.index = index;
		}
	}
}
