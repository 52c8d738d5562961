/*
 * Keeps a routing tree's highlighted cell in step with the host's index models, and writes user
 * choices back to them. setSections subscribes to the primary index and, when the host has one,
 * the secondary index. Each notification runs refreshSelection, which finds the matching route and
 * child and stores them as the current selection. A direct pick or a confirmed change dialog
 * writes the track id and item index back through connect, which triggers the same refresh. draw
 * and getPair only read the stored selection.
 */
package blob.adu;

import blob.ui.Metrics;
import blob.element.LayoutItem;
import blob.abs.DockLayout;
import blob.common.Pair;
import blob.selection.SelectableList;
import blob.selection.Sections;
import blob.selection.SelectionItem;
import blob.selection.TreeHit;
import blob.selection.TreeItem;
import blob.selection.TreeNode;
import blob.ui.tabs.Spacer;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.util.Action;
import blob.popup.MessageDialog;
import blob.screen2.ScreenManager;
import blob.renderer.BatchRenderer;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.Track;

import java.util.Iterator;

public class RouteHandler implements SelectionItem<Pair<Track<Item>, Item>>, DataListener {

	/**
	 * Supplies the index models; the secondary one may be null, in which case routes are matched
	 * by item index alone.
	 */
	final Routable host;
	protected Sections<Pair<Track<Item>, Item>> routes;
	/**
	 * Row drawn by draw; -1 means nothing matched and nothing is drawn.
	 */
	protected int selectedIndex = -1;
	protected TreeNode<Pair<Track<Item>, Item>> activeRoute;

	protected Item selectedNode;
	protected Track<Item> selectedSource;

	public RouteHandler(Routable host) {
		this.host = host;
	}

	@Override
	public void setSections(Sections<Pair<Track<Item>, Item>> sections) {
		this.routes = sections;
		bindListener(this.host.getSecondaryIndex());
		bindListener(this.host.getPrimaryIndex());

		// Computes the initial selection from the models' current values; the arguments play no
		// part in the refresh.
		dataChanged(0, null);
	}

	private void bindListener(Model<Integer> model) {
		if (model == null) {
			return;
		}
		model.addListener(this);
	}

	private void unbindListener(Model<Integer> model) {
		if (model == null) {
			return;
		}
		model.removeListener(this);
	}

	/**
	 * Removes the listeners added in setSections, skipping null models as binding does.
	 */
	@Override
	public final void dispose() {
		unbindListener(this.host.getSecondaryIndex());
		unbindListener(this.host.getPrimaryIndex());
	}

	/**
	 * A direct pick connects at once, without the confirmation that showLabel asks for.
	 */
	@Override
	public final void onSelected(TreeHit<Pair<Track<Item>, Item>> hit) {
		connect(hit.item.data.first, hit.item.data.second);
	}

	/**
	 * The dialog lists the current source and node beside the picked ones; only Yes calls connect,
	 * and No is given no action.
	 */
	@Override
	public final void showLabel(ScreenManager manager,
	                                 TreeHit<Pair<Track<Item>, Item>> hit,
	                                 String index) {
		Track<Item> newTrack = hit.item.data.first;
		Item newNode = hit.item.data.second;
		ChangeRouteDialog dialog = new ChangeRouteDialog(manager, this.selectedSource,
				this.selectedNode, newTrack, newNode, index);
		dialog.setDefaultButton("Yes", unused -> connect(newTrack, newNode));
		dialog.setPositiveButton("No", null);
		dialog.show();
	}

	/**
	 * On Yes, each pair hands its first value to its second's setPayload, which for this class
	 * connects to that cell. The caller's callback becomes the dialog's listener, set after show.
	 */
	@Override
	public final void onRange(ScreenManager manager,
	                               SelectableList.Range<Pair<Track<Item>, Item>> range,
	                               Action callback) {
		BatchRouteDialog dialog = new BatchRouteDialog(manager, range.first, range.last, range.startLabel, range.endLabel);
		dialog.setDefaultButton("Yes", unused -> {
			for (SelectableList.Pair<Item> pair : range.pairs) {
				pair.second.setPayload(pair.first);
			}
		});
		dialog.setPositiveButton("No", null);
		dialog.show();
		dialog.setListener(unused -> callback.exec());
	}

	@Override
	public void draw(BatchRenderer renderer, SelectableList<Pair<Track<Item>, Item>> list, int scrollOffset) {
		if (this.selectedIndex == -1) {
			return;
		}
		list.drawCell(renderer, this.activeRoute, this.selectedIndex, scrollOffset);
	}

	/** A cell picked in a range selection: connects this route to the cell's track and item. */
	@Override
	@SuppressWarnings("unchecked")
	public final void setPayload(Object value) {
		// The value must be a track-item pair; anything else fails here with a ClassCastException.
		Pair<Track<Item>, Item> cell = (Pair<Track<Item>, Item>) value;
		connect(cell.first, cell.second);
	}

	/**
	 * Passes this handler as the change source. The track id goes to the secondary index first,
	 * when there is one, so it already holds the new track when the primary index is written.
	 */
	void connect(Track<Item> owner, Item item) {
		Model<Integer> secondary;
		if ((secondary = this.host.getSecondaryIndex()) != null) {
			secondary.setValue(owner.id, this);
		}
		this.host.getPrimaryIndex().setValue(item.index, this);
	}

	/**
	 * Searches only the active route, comparing by identity for the child whose item is the
	 * selected node. Returns null when nothing is selected or that node is no longer among the
	 * route's children.
	 */
	@Override
	public final Pair<TreeNode<Pair<Track<Item>, Item>>, TreeItem<Pair<Track<Item>, Item>>> getPair() {
		blob.selection.TreeNode<blob.common.Pair<blob.routing17.Track<blob.routing17.Item>, blob.routing17.Item>> route;
		TreeItem<Pair<Track<Item>, Item>> item;
		Iterator<TreeItem<Pair<Track<Item>, Item>>> iterator2;
		Iterator<TreeNode<Pair<Track<Item>, Item>>> iterator = this.routes.list.iterator();
		while (iterator.hasNext()) {
			route = iterator.next();
			if (route != this.activeRoute) {
				continue;
			}
			iterator2 = route.children.iterator();
			while (iterator2.hasNext()) {
				item = iterator2.next();
				if (item.data.second != this.selectedNode) {
					continue;
				}
				return new Pair<>(this.activeRoute, item);
			}
		}
		return null;
	}

	/**
	 * With a secondary index, a route qualifies only if it has children and its first child's
	 * track id equals that index. For example, with secondary 3 and primary 7, a route whose first
	 * track is 3 but holds no item 7 is passed over and the scan goes on. Without a secondary
	 * index, the first route holding item index 7 wins. No match clears the selection.
	 */
	private void refreshSelection() {
		Model<?> primary = this.host.getPrimaryIndex();
		Model<?> secondary = this.host.getSecondaryIndex();
		int primary2 = (Integer) primary.getValue();
		TreeNode<?> route;
		if (secondary != null) {
			int _id = (Integer) secondary.getValue();
			for (int i = 0; i < this.routes.list.size(); i++) {
				@SuppressWarnings("unchecked")
				TreeNode<Pair<Track<Item>, Item>> rt =
						(TreeNode<Pair<Track<Item>, Item>>)
								(route = this.routes.list.get(i));
				if (!route.children.isEmpty()
						&& rt.children.get(0).data.first.id == _id
						&& selectRoute(rt, primary2))
					return;
			}
			setSelection(-1, null, null, null);
			return;
		}
		for (int i = 0; i < this.routes.list.size(); i++) {
			if (!selectRoute(this.routes.list.get(i), primary2)) continue;
			return;
		}
		setSelection(-1, null, null, null);
	}

	/**
	 * Selects the first child whose item index equals streamNumber and reports whether one was
	 * found; a collapsed route records row 0 instead of the child's position.
	 */
	protected boolean selectRoute(TreeNode<Pair<Track<Item>, Item>> route, int streamNumber) {
		for (int i = 0; i < route.children.size(); i++) {
			TreeItem<Pair<Track<Item>, Item>> descendant;
			Track<Item> track = (descendant = route.children.get(i)).data.first;
			Item uncommittedNode;
			if ((uncommittedNode = descendant.data.second).index != streamNumber) continue;
			setSelection(route.collapsed ? 0 : i, track, uncommittedNode, route);
			return true;
		}
		return false;
	}

	/**
	 * Sets all four selection fields together so they always describe the same cell.
	 */
	private void setSelection(int selectedIndex, Track<Item> selectedSource, Item selectedNode,
	                          TreeNode<Pair<Track<Item>, Item>> activeRoute) {
		this.selectedIndex = selectedIndex;
		this.activeRoute = activeRoute;
		this.selectedSource = selectedSource;
		this.selectedNode = selectedNode;
	}

	@Override
	public void dataChanged(Object src, Object value) {
		Integer _id = (Integer) src;
		refreshSelection();
	}

	/**
	 * The content height is fixed at 250 units whatever space is offered.
	 */
	public static final class ChangeRouteDialog extends MessageDialog {

		private final GridTable<RowEntry<String>> grid = new GridTable<>(this.screenMgr);

		public ChangeRouteDialog(ScreenManager manager,
		                         Track<?> oldDest,
		                         Item oldNode,
		                         Track<?> newDest,
		                         Item newNode,
		                         String index) {
			super(manager, "Change routing?");

			setTitle("Confirm routing");

			this.grid.setColumns(new Column[]{new Column("", false, 1.0F),
					new Column("Source", false, 1.0F),
					new Column("Destination", false, 1.0F)});
			RowList list = new RowList();
			// With no current selection, the current row shows a dash instead of a description.
			if (oldNode == null) {
				list.addRow("", "Current", "-", index);
			} else {
				list.addRow("", "Current", Item.describeFlat(oldNode, oldDest), index);
			}
			list.addRow("", "New", Item.describeFlat(newNode, newDest), index);
			this.grid.setModel(list);

			this.addChild(this.grid);
		}

		@Override
		public final float contentHeightFor(float width, float height) {
			return Metrics.unit * 250.0F;
		}

		@Override
		public final LayoutItem getTitleView() {
			DockLayout root = new DockLayout(Metrics.padding * 2.0F);
			root.setTop(this.titleView);
			root.center = this.grid;
			root.setBottom(new Spacer(this.screenMgr, Metrics.padding * 2.0F));
			return root.build();
		}
	}

	/**
	 * Same layout as ChangeRouteDialog, but its rows describe the range's start and end cells,
	 * each with its own label.
	 */
	static final class BatchRouteDialog extends MessageDialog {
		private final GridTable<RowEntry<String>> grid = new GridTable<>(this.screenMgr);

		public BatchRouteDialog(ScreenManager manager,
		                        TreeHit<Pair<Track<Item>, Item>> firstHit,
		                        TreeHit<Pair<Track<Item>, Item>> secondHit,
		                        String newIndexForSource,
		                        String newIndexForDest) {
			super(manager, "Change routing?");

			setTitle("Confirm batch routing");

			this.grid.setColumns(new Column[]{new Column("", false, 1.0F),
					new Column("Source", false, 1.0F),
					new Column("Destination", false, 1.0F)});

			Pair<Track<Item>, Item> first = firstHit.item.data;
			Pair<Track<Item>, Item> second = secondHit.item.data;

			RowList list = new RowList();
			list.addRow("", "Start", Item.describeFlat(first.second, first.first),
					newIndexForSource);
			list.addRow("", "End", Item.describeFlat(second.second, second.first),
					newIndexForDest);
			this.grid.setModel(list);

			this.addChild(this.grid);
		}

		@Override
		public final float contentHeightFor(float width, float height) {
			return Metrics.unit * 250.0F;
		}

		@Override
		public final LayoutItem getTitleView() {
			DockLayout root = new DockLayout(Metrics.padding * 2.0F);
			root.setTop(this.titleView);
			root.center = this.grid;
			root.setBottom(new Spacer(this.screenMgr, Metrics.padding * 2.0F));
			return root.build();
		}
	}
}
