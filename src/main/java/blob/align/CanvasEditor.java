/*
 * Edits a sheet of cells as on-screen resizable frames. loadDocument builds one frame per sheet
 * model, and later edits change the sheet, the children list of frames and the models list
 * together so their order matches. A press either hits a frame or starts a marquee drag; on
 * release, two or more marquee hits are merged into a temporary group node whose frame stands for
 * the selection until deselectOthers dissolves it back into its members. Resizes pass through
 * paintRectIndexed, which clamps, snaps and limits a rectangle, before paintRect writes it to the
 * model in viewport-relative units. Most edits push a snapshot onto undoManager first, and
 * commitChanges undoes one step and rebuilds the frames.
 */
package blob.align;

import blob.widget3.AssetRefs;
import blob.cell.Cell;
import blob.cell.CellGroup;
import blob.cell.ControlGroup;
import blob.registry2.ControlProvider;
import blob.devson.JsonObject;
import blob.devson.DevsonException;
import blob.tree.ResizableList;
import blob.selection2.GridBackground;
import blob.selection2.ResizableFrame;
import blob.selection2.TreeGroup;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.grid.RowListener;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.page.CellPainter;
import blob.page.GridMetrics;
import blob.page.LayoutManager;
import blob.page.LayoutMenus;
import blob.page.Page;
import blob.page.SheetView;
import blob.page.UndoStack;
import blob.panel.GroupNode;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.text3.TextTriple;
import blob.common.Pair;
import blob.ui.Metrics;
import blob.util.CollectionUtils;
import blob.anim.Button;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Figures out which item the user is interacting with, keeps the z-order of
// items and models in step, handles groups, and runs the marquee selection box.
// Layout of the sheet itself is left to SheetView.
public final class CanvasEditor extends SheetView
		implements RowListener, CellPainter {

	/**
	 * Frames hit by the current marquee drag; emptied on release, after grouping when it holds two
	 * or more and directly otherwise.
	 */
	final Set<ResizableFrame> selectedItems = new HashSet<>();
	private boolean readOnly;
	public RowListener<ResizableFrame> listener;
	/**
	 * Member list taken from the sheet at load time; bringAllToFront and sendAllToBack reorder it
	 * in step with children.
	 */
	private List<Cell> models;
	private LayoutManager settings;
	private Page document;
	/**
	 * Frame of the temporary group node built by finishMultiSelect; while it is non-null, several
	 * methods expand it into its member frames.
	 */
	public ResizableFrame groupItem;
	/**
	 * Children positions the grouped frames had before grouping, read by dissolveGroup to put them
	 * back; cleared together with groupItem.
	 */
	private List<Integer> originalIndices;

	/**
	 * Frame whose handles and tool strip are shown; set to null by deselectOthers.
	 */
	public ResizableFrame focusedItem;
	private ResizableFrame pressedItem = null;

	@ResizableList.Resizable
	public int gravity = 0;

	/**
	 * Set by a press that hits no unpinned frame and cleared on release; while set, drags resize
	 * the selection box instead of moving frames.
	 */
	private boolean marqueeActive;
	private final Button selectionBox = new Button(screenMgr, "selection");

	/**
	 * Press point that anchors the marquee rectangle during onDragged.
	 */
	private final Vector2 dragStart = new Vector2(0, 0);
	private final UndoStack undoManager = new UndoStack();
	private final AssetRefs session;
	/**
	 * Tool strip placed next to the focused frame by scrollToItem.
	 */
	private final TreeGroup itemStrip = new TreeGroup(screenMgr);
	private final GridBackground guides;
	/**
	 * Its horizontal and vertical results are read by paintRectIndexed and draw, and cleared by
	 * paintLine.
	 */
	private final EdgeSnapper snapper = new EdgeSnapper(viewport, children);

	public CanvasEditor(ScreenManager parent, GridMetrics metrics) {
		super(parent, metrics);
		guides = new GridBackground(parent, metrics);
		session = new AssetRefs(parent);
		// Strip clicks do nothing while no frame is focused; otherwise they reach
		// listener.cellClicked with 0, the position and the focused frame.
		itemStrip.setStyle((pos) -> {
			if (focusedItem == null) {
				return;
			}
			listener.cellClicked(0, pos, focusedItem);
		});
	}

	/**
	 * super.locked is set only when both flags are true, so a read-only editor can still pass
	 * gestures to the base view, which is where onDown sends them in read-only mode.
	 */
	public final void setReadOnly(boolean readonly, boolean lockGestures) {
		this.readOnly = readonly;
		super.locked = (readonly && lockGestures);
		guides.setVisible(!readonly);
		for (Actor child : children) {
			ResizableFrame item = (ResizableFrame) child;
			item.delegating = readonly;
		}
		this.itemStrip.setVisible(!readonly);
	}

	/**
	 * New frames pick up the current value in createItem and pasteItems; this call updates the
	 * existing ones.
	 */
	public final void setGravity(@ResizableList.Resizable int value) {
		gravity = value;
		for (Actor child : children) {
			ResizableFrame item = (ResizableFrame) child;
			item.setMode(gravity);
		}
	}

	/**
	 * Re-focusing the same frame rebuilds its menu and places the tool strip again after the
	 * metrics change.
	 */
	public final void updateMetrics() {
		if (focusedItem == null) {
			return;
		}
		focusItem(focusedItem);
	}

	/**
	 * Returns false when there is nothing to undo. Any group is dissolved with commit false, so no
	 * new snapshot lands on the stack that is being undone. The sheet is then restored and every
	 * frame rebuilt, using the page and settings saved by the last loadDocument, which must
	 * therefore have run.
	 */
	public final boolean commitChanges() {
		if (undoManager.stack.isEmpty()) {
			return false;
		}
		if (groupItem != null) {
			deselectOthers(null, false);
		}
		undoManager.undo(sheet, session.sounds);
		loadDocument(sheet, document, settings);
		return true;
	}

	/**
	 * Saves the page and settings for later rebuilds and takes the grid mode from the page.
	 * runAndWait makes the caller continue only after the old frames are removed and the new ones
	 * added.
	 */
	public final void loadDocument(ControlGroup model, Page page, LayoutManager settings) {
		this.document = page;
		sheet = model;
		this.settings = settings;
		super.metrics.setMode(page.settings.gridSize);
		new SyncRunnable(() -> {
			super.enabled = false;
			removeChildren(children);
			models = model.getMembers();
			// Null indices append each frame in model order, so children starts in the same order
			// as models.
			addItems(models, null);
			// Layout is skipped while the view has no size yet.
			if (super.boundsWidth > 0 && super.boundsHeight > 0) {
				this.onBoundsChanged();
			}
		}).runAndWait();
	}

	@Override
	public final void onBoundsChanged() {
		// Lays out the guide grid in the view bounds, then the cells inside the guides' area. Once
		// metricsReady, each frame's screen rect goes through paintRect so its stored position and
		// size match the new viewport.
		guides.layout(super.originX, super.originY, super.boundsWidth, super.boundsHeight);
		layoutCells(guides.originX, guides.originY, guides.boundsWidth, guides.boundsHeight);
		if (metricsReady) {
			for (Actor child : super.children) {
				ResizableFrame item = (ResizableFrame) child;
				paintRect(item, new Rect(item.originX, item.originY, item.boundsWidth, item.boundsHeight));
			}
		}
	}

	/**
	 * Builds a frame for each model from its bridge view. When indices has an entry for i, the
	 * frame is inserted at that children position; otherwise it is appended. For models [a,b,c]
	 * and indices [4,1], a goes to 4, b to 1 (which shifts a to 5), and c is appended. Returns the
	 * frames in model order.
	 */
	private List<ResizableFrame> addItems(List<Cell> subviews, List<Integer> indices) {
		List<ResizableFrame> items = new ArrayList<>();
		new SyncRunnable(() -> {
			for (int i = 0; i < subviews.size(); i++) {
				Cell model = subviews.get(i);
				Actor view = model.createBridge(screenMgr, true, null);
				ResizableFrame item = createItem(view, model);
				items.add(item);
				if (indices == null || i >= indices.size()) {
					super.children.add(item);
					continue;
				}
				int position = indices.get(i);
				super.children.add(position, item);
			}
		}).runAndWait();
		return items;
	}

	@Override
	public final void dispose() {
		// After the base disposal, the undo history is cleared, any group is dissolved without a
		// snapshot, the grid mode is set to 4, and each frame's rect is written back to its model.
		super.dispose();
		guides.dispose();
		itemStrip.dispose();

		undoManager.stack.clear();
		deselectOthers(null, false);
		super.metrics.setMode(4);

		for (Actor child : super.children) {
			ResizableFrame item = (ResizableFrame) child;
			paintRect(item, new Rect(item.originX, item.originY, item.boundsWidth, item.boundsHeight));
		}
	}

	@Override
	public final void fireListeners() {
		itemStrip.fireListeners();
		guides.fireListeners();
		super.fireListeners();
	}

	/**
	 * Records an undo snapshot and focuses the new frame; returns null when the sheet rejects the
	 * model.
	 */
	public final ResizableFrame addCell(Cell model) {
		ResizableFrame item = addCellItem(model, true);
		if (item != null) {
			focusItem(item);
		}
		return item;
	}

	/**
	 * Passing recordUndo false lets paste and grouping push one snapshot for a whole batch. A
	 * DevsonException from the sheet is logged and returns null before any frame is built.
	 */
	private ResizableFrame addCellItem(Cell model, boolean recordUndo) {
		if (recordUndo) {
			undoManager.pushSnapshot(sheet);
		}
		try {
			sheet.addCell(model);
		}
		catch (DevsonException e) {
			Log.log(screenMgr, e.getMessage(), 0);
			return null;
		}

		// With null indices the new frame is appended, so it sits on top.
		List<ResizableFrame> items = addItems(Collections.singletonList(model), null);

		if (items.isEmpty()) {
			return null;
		}
		if (super.boundsWidth > 0 && super.boundsHeight > 0) {
			onBoundsChanged();
		}
		return items.get(0);
	}

	/**
	 * Orders frames by their current children index, back to front, since HashSet iteration order
	 * is arbitrary. A frame not in children gets -1 and sorts first.
	 */
	private List<ResizableFrame> sortedByIndex(Set<ResizableFrame> items) {
		List<Pair<Integer, ResizableFrame>> pairs = new ArrayList<>();
		for (ResizableFrame item : items) {
			int position = children.indexOf(item);
			pairs.add(new Pair<>(position, item));
		}
		pairs.sort((a, b) -> {
			return a.first - b.first;
		});
		return CollectionUtils.mapAll(pairs, p -> p.second);
	}

	public final void onSelected(ResizableFrame item) {
		// getGroupChildren dissolves the group before returning its member frames.
		if (item == groupItem) {
			List<ResizableFrame> group = getGroupChildren();
			bringAllToFront(group);
			return;
		}
		List<ResizableFrame> single = new ArrayList<>();
		single.add(item);
		bringAllToFront(single);
	}

	/**
	 * Inside one snapshot, each frame moves to the end of children and its model to the end of
	 * models. Frames are handled in the given order, so the last one ends frontmost. When a model
	 * is not found, its frame still moves but models is left as is.
	 */
	private void bringAllToFront(Collection<ResizableFrame> items) {
		new SyncRunnable(() -> {
			undoManager.pushSnapshot(sheet);
			for (ResizableFrame item : items) {
				int index = children.indexOf(item);
				if (index == -1) {
					continue;
				}
				// For example, children [A,B,C] with A moved becomes [B,C,A].
				int last = children.size() - 1;
				CollectionUtils.moveItem(children, index, last);

				index = models.indexOf(item.model);
				if (index == -1) {
					continue;
				}
				last = models.size() - 1;
				CollectionUtils.moveItem(models, index, last);
			}
		}).runAndWait();
	}

	public final void sendToBack(ResizableFrame item) {
		if (item == groupItem) {
			List<ResizableFrame> group = getGroupChildren();
			sendAllToBack(group);
			return;
		}
		List<ResizableFrame> single = new ArrayList<>();
		single.add(item);
		sendAllToBack(single);
	}

	/**
	 * Moves each frame and its model to index 0 within one snapshot. Because each move goes to the
	 * front, the moved frames end in reverse order. For [A,B,C] sending [B,C], B gives [B,A,C],
	 * then C gives [C,B,A].
	 */
	private void sendAllToBack(Collection<ResizableFrame> items) {
		new SyncRunnable(() -> {
			undoManager.pushSnapshot(sheet);
			for (ResizableFrame item : items) {
				int position = children.indexOf(item);
				if (position == -1) {
					continue;
				}
				CollectionUtils.moveItem(children, position, 0);

				position = models.indexOf(item.model);
				if (position == -1) {
					continue;
				}
				CollectionUtils.moveItem(models, position, 0);
			}
		}).runAndWait();
	}

	/**
	 * Clears the selection, committing any group, and takes one snapshot. It then adds copies of
	 * subviews shifted so that their joint bounds are centred on 0.5, the middle of the viewport
	 * in the fractional units paintRect stores. Bounds x 0.1 and width 0.2 give offsetX 0.1 - 0.4
	 * = -0.3, so a cell at 0.1 moves to 0.4 and the copies span 0.4 to 0.6. The modifier runs on
	 * each copy before it is added, and copies the sheet rejects are skipped.
	 */
	public final void pasteItems(List<Cell> subviews, ItemModifier modifier) {
		new SyncRunnable(() -> {
			deselectOthers(null, true);
			undoManager.pushSnapshot(sheet);

			CellGroup helper = new CellGroup();
			helper.addCells(subviews);
			Rect bounds = helper.bounds;
			float offsetX = 0.5f - bounds.width * 0.5f;
			float offsetY = 0.5f - bounds.height * 0.5f;
			offsetX = bounds.x - offsetX;
			offsetY = bounds.y - offsetY;

			List<ResizableFrame> items = new ArrayList<>();
			for (Cell model : subviews) {
				model = copyModel(model);
				model.position.x -= offsetX;
				model.position.y -= offsetY;
				modifier.modify(model);
				ResizableFrame item = addCellItem(model, false);
				if (item == null) {
					continue;
				}
				item.setMode(gravity);
				items.add(item);
			}
			// Several pasted frames become the selection group, and a single one is only focused.
			selectItems(items);
		}).runAndWait();
	}

	/**
	 * The group is read through getGroupChildren, which dissolves it with a snapshot. groupItems
	 * with create false then wraps the members into a group node that stays in the sheet as an
	 * ordinary frame and is not tracked as groupItem.
	 */
	public final void ungroup() {
		if (groupItem == null) {
			return;
		}
		List<ResizableFrame> children = getGroupChildren();
		groupItems(children, false);
	}

	/**
	 * Builds a group node from the sheet's factory and adds each frame's model to it; models the
	 * node rejects are logged and left out. The node takes the joint bounds of the accepted
	 * models. The member frames and their sheet models are then removed and the node is added as
	 * one frame on top.
	 */
	private void groupItems(Collection<ResizableFrame> items, boolean create) {
		new SyncRunnable(() -> {
			if (items.isEmpty()) {
				return;
			}
			undoManager.pushSnapshot(sheet);
			GroupNode grouped = (GroupNode) sheet.getFactory(session.sounds).newEntry(new TextTriple("group", "", "")).build();

			List<Integer> originalIndices = new ArrayList<>();
			CellGroup helper = new CellGroup();
			List<Cell> models = new ArrayList<>();
			List<ResizableFrame> members = new ArrayList<>();
			for (ResizableFrame item : items) {
				// The index is read before any removal, so dissolveGroup can put the frames back
				// where they were.
				int index = children.indexOf(item);
				Cell model = item.model;
				try {
					grouped.addCell(model);
				}
				catch (DevsonException e) {
					Log.log(screenMgr, e.getMessage(), 0);
					continue;
				}
				originalIndices.add(index);
				models.add(model);
				members.add(item);
			}

			helper.addCells(models);
			Rect groupBounds = helper.bounds;
			grouped.position.x = groupBounds.x;
			grouped.position.y = groupBounds.y;
			grouped.size.x = groupBounds.width;
			grouped.size.y = groupBounds.height;
			helper.removeCells(models);

			removeItems(members, false);
			addCellItem(grouped, false);

			// Only a selection group remembers its members' indices and becomes groupItem.
			if (!create) {
				return;
			}
			this.originalIndices = originalIndices;
			this.groupItem = findItem(grouped);
		}).runAndWait();
	}

	/**
	 * Swaps a group frame for its members' frames. Members go back to their recorded positions
	 * only when this is the active selection group and indices were stored; otherwise they are
	 * appended on top. With create, the members are selected again, and two or more of them are
	 * grouped anew.
	 */
	public final void dissolveGroup(ResizableFrame item, boolean create, boolean recordUndo) {
		new SyncRunnable(() -> {
			if (recordUndo) {
				undoManager.pushSnapshot(sheet);
			}
			GroupNode grouped = (GroupNode) item.model;
			CellGroup helper = new CellGroup();
			Rect groupBounds = new Rect(grouped.position.x, grouped.position.y, grouped.size.x, grouped.size.y);
			helper.bounds = groupBounds;
			helper.setCells(grouped.members);
			Set<ResizableFrame> items = new HashSet<>(Collections.singleton(item));
			removeItems(items, false);
			List<ResizableFrame> children;
			if (item == groupItem && originalIndices != null) {
				children = insertItems(grouped.members, originalIndices);
			}
			else {
				children = insertItems(grouped.members, null);
			}
			if (!create) {
				return;
			}
			selectItems(children);
		}).runAndWait();
	}

	/**
	 * Pins the frame's model, or every member model for the selection group, which is dissolved
	 * first. The marquee skips pinned frames, and in onDown a pinned frame does not take the press
	 * for itself.
	 */
	public final void lockItem(ResizableFrame item) {
		List<ResizableFrame> items;
		if (item == groupItem) {
			items = getGroupChildren();
		}
		else {
			items = new ArrayList<>();
			items.add(item);
		}
		for (ResizableFrame child : items) {
			Cell model = child.model;
			model.pinned = true;
		}
	}

	public final void unlockItem(ResizableFrame item) {
		List<ResizableFrame> items;
		if (item == groupItem) {
			items = getGroupChildren();
		}
		else {
			items = new ArrayList<>();
			items.add(item);
		}
		for (ResizableFrame child : items) {
			Cell model = child.model;
			model.pinned = false;
		}
	}

	/**
	 * Adds each model to the sheet at its recorded index, or -1 when none is given. A rejected
	 * model is logged, but its frame is still built by addItems with the same indices.
	 */
	private List<ResizableFrame> insertItems(List<Cell> models, List<Integer> indices) {
		for (int i = 0; i < models.size(); i++) {
			Cell model = models.get(i);
			int index = -1;
			if (indices != null && i < indices.size()) {
				index = indices.get(i);
			}
			try {
				sheet.addMember(model, index);
			}
			catch (DevsonException e) {
				Log.log(screenMgr, e.getMessage(), 0);
			}
		}
		List<ResizableFrame> items = addItems(models, indices);
		if (super.boundsWidth > 0 && super.boundsHeight > 0) {
			onBoundsChanged();
		}
		return items;
	}

	/**
	 * A group is expanded first, which dissolves it with its own snapshot. Its members are then
	 * removed under a second snapshot.
	 */
	public final void deleteItem(ResizableFrame item) {
		if (item == groupItem) {
			List<ResizableFrame> children = getGroupChildren();
			removeItems(children, true);
			deselectOthers(null, true);
			return;
		}
		Set<ResizableFrame> items = new HashSet<>();
		items.add(item);
		removeItems(items, true);
		deselectOthers(null, true);
	}

	/**
	 * All models leave the sheet first, then each frame's position is looked up afresh, since each
	 * removal shifts the later indices.
	 */
	private void removeItems(Collection<ResizableFrame> items, boolean undoable) {
		if (undoable) {
			undoManager.pushSnapshot(sheet);
		}
		for (ResizableFrame item : items) {
			Cell model = item.model;
			sheet.removeMember(model);
		}
		for (ResizableFrame item : items) {
			int position = children.indexOf(item);
			if (position == -1) {
				continue;
			}
			super.removeView(position);
		}
	}

	/**
	 * Writes every frame's current rect back to its model.
	 */
	@Override
	public final void onLayoutCleared() {
		for (int i = 0; i < children.size(); i++) {
			ResizableFrame item = (ResizableFrame) children.get(i);
			paintRect(item, new Rect(item.originX, item.originY, item.boundsWidth, item.boundsHeight));
		}
	}

	/**
	 * Clamps to the viewport for the dragged handle, then snaps edges when the document allows it.
	 * Grid snapping runs only on axes where no edge snap was found, and the size limits come last,
	 * so they win over snapping.
	 */
	@Override
	public final void paintRectIndexed(ResizableFrame view, Rect from, int corner) {
		clampToFrame(from, corner);
		if (document.settings.snap) {
			snapper.snapEdges(view, from, corner);
		}
		if (!snapper.horizontal.found) {
			super.metrics.snapXToGrid(from);
		}
		if (!snapper.vertical.found) {
			super.metrics.snapYToGrid(from);
		}
		clampToLimits(view.model, from);
	}

	/**
	 * The limits are copied so the model's own vectors stay unchanged, and the minimum is at least
	 * 1. With min (0,5), max (100,100), width 0 and height 200, the result is width 1 and height
	 * 100. Max is applied last, so it wins if it is below min.
	 */
	private static void clampToLimits(Cell model, Rect into) {
		Vector2 min = model.getMinSize();
		Vector2 max = model.getMaxSize();
		min = new Vector2(min.x, min.y);
		max = new Vector2(max.x, max.y);
		min.x = Math.max(1, min.x);
		min.y = Math.max(1, min.y);
		into.width = Math.min(max.x, Math.max(min.x, into.width));
		into.height = Math.min(max.y, Math.max(min.y, into.height));
	}

	/**
	 * Corner 0 moves the rect inside the viewport without resizing it. Corners 1 to 4 trim one
	 * edge: x, right, y and top. 5 to 8 are the pairs, and any other value leaves the rect
	 * unchanged. For corner 1 with viewport.x 10, x 4 and width 50, the result is x 10 and width
	 * 44.
	 */
	private void clampToFrame(Rect into, int corner) {
		// Clamp against one edge at a time; corner anchors combine two edge
		// constraints, so they clamp one edge and continue with the other.
		while (true) {
			if (corner == 0) {
				// The near edges are raised first, then the rect is shifted back if its far edge
				// passes the viewport. With viewport 0 to 100, x 90 and width 20, right 110
				// becomes x 80. A rect wider than the viewport ends with x below viewport.x.
				into.x = Math.max(into.x, super.viewport.x);
				into.y = Math.max(into.y, super.viewport.y);
				if (into.getRight() > super.viewport.getRight()) {
					float d = into.getRight() - super.viewport.getRight();
					into.x -= d;
				}
				if (into.getTop() > super.viewport.getTop()) {
					float d = into.getTop() - super.viewport.getTop();
					into.y -= d;
				}
				return;
			}
			if (corner == 3) {
				if (into.y > super.viewport.y) {
					return;
				}
				float d = super.viewport.y - into.y;
				into.y = super.viewport.y;
				into.height -= d;
				return;
			}
			if (corner == 1) {
				if (into.x > super.viewport.x) {
					return;
				}
				float d = super.viewport.x - into.x;
				into.x = super.viewport.x;
				into.width -= d;
				return;
			}
			if (corner == 2) {
				if (into.getRight() < super.viewport.getRight()) {
					return;
				}
				float d = into.getRight() - super.viewport.getRight();
				into.width -= d;
				return;
			}
			if (corner == 4) {
				if (into.getTop() < super.viewport.getTop()) {
					return;
				}
				float d = into.getTop() - super.viewport.getTop();
				into.height -= d;
				return;
			}
			if (corner == 5) {
				clampToFrame(into, 3);
				corner = 1;
			}
			else if (corner == 7) {
				clampToFrame(into, 3);
				corner = 2;
			}
			else if (corner == 6) {
				clampToFrame(into, 4);
				corner = 1;
			}
			else if (corner == 8) {
				clampToFrame(into, 4);
				corner = 2;
			}
			else {
				return;
			}
		}
	}

	/**
	 * Stores the rect as fractions of the viewport. With viewport x 100 and width 400, a frame at
	 * x 300 with width 100 gives position.x 0.5 and size.x 0.25. The strip then follows the
	 * frame's delegate view.
	 */
	@Override
	public final void paintRect(ResizableFrame view, Rect from) {
		Cell model = view.model;
		model.position.x = (from.x - super.viewport.x) / super.viewport.width;
		model.position.y = (from.y - super.viewport.y) / super.viewport.height;
		model.size.x = from.width / super.viewport.width;
		model.size.y = from.height / super.viewport.height;
		scrollToItem(view.delegate);
	}

	@Override
	public final void paintLine(ResizableFrame view, Vector2 from, Vector2 to) {
		// Clears the snap results so the guide lines stop drawing, and records the move from one
		// point to the other for undo.
		snapper.reset();
		undoManager.pushSwap(view.model, from, to);
		scrollToItem(view.delegate);
	}

	/**
	 * The strip is 30 density units thick. It goes 1.5 strip heights before originY when that
	 * stays within the metric bounds, centred on the view and clamped inside the bounds. Failing
	 * that, it stands upright to the left of the view, then to the right; if none fits, it is
	 * hidden. At density 2 the strip is 60 thick and targetY is originY - 90.
	 */
	private void scrollToItem(Actor view) {
		float defaultLength = 30 * Metrics.density;
		itemStrip.setScale(defaultLength);
		Rect bounds = metrics.getBounds();
		float targetX = view.originX;
		float targetY = view.originY - defaultLength * 1.5f;
		if (targetY >= bounds.y) {
			float menuWidth = bounds.width;
			itemStrip.boundsWidth = menuWidth;
			menuWidth = itemStrip.getSize().x;
			targetX += view.boundsWidth * 0.5f - menuWidth * 0.5f;
			itemStrip.setVisible(true);
			targetX = Math.max(bounds.x, Math.min(targetX, bounds.x + bounds.width - menuWidth));
			itemStrip.layout(targetX, targetY, menuWidth, defaultLength);
			return;
		}
		targetX = view.originX - defaultLength;
		targetY = view.originY;
		if (targetX >= bounds.x) {
			itemStrip.setVisible(true);
			itemStrip.layout(targetX, targetY, defaultLength, bounds.height);
			return;
		}
		targetX = view.originX + view.boundsWidth;
		targetY = view.originY;
		if (targetX <= bounds.x + bounds.width) {
			itemStrip.setVisible(true);
			itemStrip.layout(targetX, targetY, defaultLength, bounds.height);
			return;
		}
		itemStrip.setVisible(false);
	}

	@Override
	public final void draw(BatchRenderer fx, float opacity) {
		// Guides are drawn under the frames and the strip over them. The marquee box is drawn
		// between endFrame and restoreState, and the snap lines come last, on top.
		guides.draw(fx, opacity);
		super.draw(fx, opacity);
		itemStrip.draw(fx, opacity);
		if (marqueeActive) {
			fx.endFrame();
			selectionBox.draw(fx, opacity);
			fx.restoreState();
		}

		if (snapper.horizontal.found) {
			EdgeSnapper.SnapResult edge = snapper.horizontal;
			drawOutline(fx, edge.edge);
			// The extent line is drawn only when the snap result is flagged as changed.
			if (edge.changed) {
				drawOutline(fx, edge.extent);
			}
		}

		if (snapper.vertical.found) {
			EdgeSnapper.SnapResult edge = snapper.vertical;
			drawOutline(fx, edge.edge);
			if (edge.changed) {
				drawOutline(fx, edge.extent);
			}
		}
	}

	/**
	 * A zero-width rect is drawn as an upright line one density unit wide, and anything else as a
	 * line one density unit high.
	 */
	private static void drawOutline(BatchRenderer fx, Rect rect) {
		if (rect.width == 0) {
			fx.a(Actor.pixelRegion, rect.x, rect.y, Metrics.density, rect.height);
		}
		else {
			fx.a(Actor.pixelRegion, rect.x, rect.y, rect.width, Metrics.density);
		}
	}

	/**
	 * Clears focus, the marquee set and the handles of every frame except exclude. Any group is
	 * dissolved back into its members, and commit decides whether that pushes a snapshot.
	 */
	public final void deselectOthers(ResizableFrame exclude, boolean commit) {
		itemStrip.setVisible(false);
		focusedItem = null;
		selectedItems.clear();
		for (Actor child : super.children) {
			Actor view = child;
			if (view == exclude) {
				continue;
			}
			ResizableFrame item = (ResizableFrame) view;
			item.showHandles = false;
		}
		if (groupItem != null) {
			dissolveGroup(groupItem, false, commit);
			groupItem = null;
			originalIndices = null;
		}
	}

	@Override
	public final boolean onDown(int x, int y, int pointer, int button) {
		// A disabled editor takes no input, and a read-only one leaves it to the base view.
		if (!super.enabled) {
			return false;
		}

		if (readOnly) {
			return super.onDown(x, y, pointer, button);
		}

		marqueeActive = false;

		// The tool strip gets the first chance at the press.
		if (itemStrip.onDown(x, y, pointer, button)) {
			return true;
		}

		ResizableFrame pinnedItem = null;
		// Frames are tested from the end of children, the top, downward. The first unpinned hit is
		// focused and takes the press. A pinned hit is also focused, but the marquee still starts.
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor view = children.get(i);
			ResizableFrame item = (ResizableFrame) view;
			if (!view.onDown(x, y, pointer, button)) {
				continue;
			}
			// Pressing the selection group's own frame keeps the group, so it can be dragged as
			// one.
			if (item != groupItem) {
				deselectOthers(item, true);
			}
			pressedItem = item;
			focusItem(item);
			if (!item.model.pinned) {
				return true;
			}
			pinnedItem = item;
			break;
		}

		marqueeActive = true;
		// When a pinned frame was hit, its focus is kept instead of cleared.
		if (pinnedItem == null) {
			deselectOthers(null, true);
		}

		dragStart.x = x;
		dragStart.y = y;
		selectionBox.layout(x, y, 1, 1);
		super.handleDown(x, y, pointer, button);
		return true;
	}

	@Override
	public final boolean onDragged(int x, int y, int pointer) {
		if (marqueeActive) {
			// min and abs give a box with non-negative size in any drag direction. A start of
			// (50,80) dragged to (20,100) gives a box at (20,80) of size 30 by 20.
			float left = Math.min(dragStart.x, x);
			float top = Math.min(dragStart.y, y);
			float right = Math.abs(x - dragStart.x);
			float width = Math.abs(y - dragStart.y);
			selectionBox.layout(left, top, right, width);
			updateMarqueeSelection();
			return true;
		}
		itemStrip.onDragged(x, y, pointer);
		return super.onDragged(x, y, pointer);
	}

	/**
	 * Each unpinned frame that overlaps the box is focused and added to the set; the others are
	 * removed and lose their handles. focusedItem ends on the last frame found to overlap.
	 */
	private void updateMarqueeSelection() {
		Rect selectionRect = new Rect(selectionBox.originX, selectionBox.originY, selectionBox.boundsWidth, selectionBox.boundsHeight);
		selectionRect.normalize();

		for (Actor view : children) {
			ResizableFrame item = (ResizableFrame) view;
			if (item.model.pinned) {
				continue;
			}

			boolean overlaps = blob.rhythm.MathUtil.rectanglesOverlap(
					selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height,
					view.originX, view.originY, view.boundsWidth, view.boundsHeight);

			if (overlaps) {
				focusItem(item);
				selectedItems.add(item);
			}
			else {
				selectedItems.remove(item);
				item.showHandles = false;
			}
		}

		if (pressedItem != null && !selectedItems.isEmpty() && pressedItem.model.pinned) {
			pressedItem.getPriority();
		}
	}

	@Override
	public final boolean onUp(int x, int y, int pointer, int button) {
		itemStrip.onUp(x, y, pointer, button);
		marqueeActive = false;
		// Two or more hits become a group. With one or none the set is just emptied, and any hit
		// keeps the focus it got during the drag.
		if (selectedItems.size() > 1) {
			finishMultiSelect();
		}
		else {
			selectedItems.clear();
		}
		return super.onUp(x, y, pointer, button);
	}

	/**
	 * Sorting by z-order records original indices in ascending order, and dissolveGroup reinserts
	 * in that order. Frames at 2 and 5 return to 2 and then 5, back in their old places.
	 */
	private void finishMultiSelect() {
		List<ResizableFrame> items = sortedByIndex(selectedItems);
		groupItems(items, true);
		selectedItems.clear();
		if (groupItem != null) {
			focusItem(groupItem);
		}
	}

	/**
	 * One frame is only focused; several go through the same grouping as a marquee release.
	 */
	private void selectItems(List<ResizableFrame> items) {
		if (items.isEmpty()) {
			return;
		}
		if (items.size() == 1) {
			ResizableFrame item = items.get(0);
			focusItem(item);
			return;
		}

		for (ResizableFrame item : items) {
			focusItem(item);
			selectedItems.add(item);
		}

		finishMultiSelect();
	}

	/**
	 * Does not clear the handles of other frames, so several frames can show handles at once.
	 */
	private void focusItem(ResizableFrame item) {
		focusedItem = item;
		item.showHandles = true;
		showToolsFor(item);
		scrollToItem(item);
	}

	private void showToolsFor(ResizableFrame item) {
		// The menu is built from the frame, the current group and the saved settings.
		MenuItem menu = LayoutMenus.buildContextMenu(item, groupItem, settings);
		itemStrip.rebuild(menu);
	}

	private void notifyListener(int index, ResizableFrame item) {
		if (listener == null) {
			return;
		}
		listener.rowAdded(index, item);
	}

	/**
	 * Builds a new model from the source's written config through the sheet's factory and clears
	 * its cache before use.
	 */
	private Cell copyModel(Cell model) {
		JsonObject json = model.writeConfig();
		ControlProvider actions = session.sounds.resolveSelf();
		model = sheet.getFactory(session.sounds).createItem(json, actions);
		model.clearCache();
		return model;
	}

	/**
	 * Each frame gets the current gravity and this editor as its listener.
	 */
	private ResizableFrame createItem(Actor view, Cell model) {
		ResizableFrame item = new ResizableFrame(screenMgr, view, this, model);
		item.setMode(gravity);
		item.listener = this;
		return item;
	}

	/**
	 * Linear search by model identity; returns null when no frame holds the model.
	 */
	private ResizableFrame findItem(Cell model) {
		for (Actor view : children) {
			ResizableFrame item = (ResizableFrame) view;
			if (item.model == model) {
				return item;
			}
		}
		return null;
	}

	/**
	 * For the selection group, this returns its members' models and dissolves the group; for any
	 * other frame, its own model.
	 */
	public final List<Cell> modelsOf(ResizableFrame item) {
		List<Cell> leaves = new ArrayList<>();
		if (item == groupItem) {
			List<ResizableFrame> children = getGroupChildren();
			for (ResizableFrame child : children) {
				Cell model = child.model;
				leaves.add(model);
			}
		}
		else {
			leaves.add(item.model);
		}
		return leaves;
	}

	/**
	 * Requires groupItem to be non-null. Its model is read before deselectOthers dissolves the
	 * group with a snapshot and clears groupItem, and the member frames are looked up after
	 * dissolving puts them back.
	 */
	private List<ResizableFrame> getGroupChildren() {
		GroupNode grouped = (GroupNode) groupItem.model;
		deselectOthers(null, true);

		List<ResizableFrame> items = new ArrayList<>();
		for (Cell model : grouped.members) {
			ResizableFrame item = findItem(model);
			items.add(item);
		}
		return items;
	}

	@Override
	public final void rowRemoved(int index, Object listener) {
		ResizableFrame item = (ResizableFrame) listener;
		notifyListener(index, item);
	}

	@Override
	public final void cellClicked(int fromIndex, int toIndex, Object item) {
		ResizableFrame semitone = (ResizableFrame) item;
	}

	@Override
	public final void rowAdded(int index, Object item) {
		ResizableFrame semitone = (ResizableFrame) item;
	}

	/**
	 * Callback that pasteItems applies to each copied model before adding it to the sheet.
	 */
	public interface ItemModifier {
		void modify(Cell item);
	}
}
