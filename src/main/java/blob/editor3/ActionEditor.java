/*
 * Shows a project's action slots as rows placed side by side, each a tree of action cards, under a
 * shared category header with a connector from the header to every row. A click travels from an
 * ActionItem to its ActionRow and then to the editor. The editor then opens an ActionEditorPage,
 * pastes from the shared clipboard value, or shows a menu to move, delete or copy an action. Each
 * of these edits ends in refresh, which rebuilds all rows from the model and lays them out again.
 * Layout runs in two passes so that each action layer lines up as one column across the rows,
 * framed by an ActionLayer.
 */
package blob.editor3;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.pages.ActionEditorPage;
import blob.buttons.ToggleButton;
import blob.buttons.ValueButton;
import blob.common.Pair;
import blob.common.Tree;
import blob.anim.Button;
import blob.popup.AbstractPopup;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.atlas.ControlPanel;
import blob.atlas.PathPrefix;
import blob.image.Widget;
import blob.clickable.ClickableWidget;
import blob.control4.Control;
import blob.control4.ComponentId;
import blob.node2.ControlNode;
import blob.registry2.ControlProvider;
import blob.slots4.ActionSlot;
import blob.devson.JsonObject;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.keyvalue.KeyedValue;
import blob.menu3.MenuItem;
import blob.menu3.PopupMenu;
import blob.mixer31.MixerColor;
import blob.model4.ListenableValue;
import blob.model4.MajorityValue;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane2D;
import blob.tree.TreeDiagram;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.ItemLongClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.ui.tabs.ConnectorWidget;
import blob.widget.Indicator;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.widgets.TextLabel;

import java.util.ArrayList;
import java.util.List;

public final class ActionEditor extends ActorPanel implements ItemClickListener<ActionEditor.ActionTarget>, ItemLongClickListener<ActionEditor.ActionTarget>
{
	private final Label header;
	/**
	 * Corner control that opens an EditorPanel on the same project; EditorPanel hides it on the
	 * editor it hosts.
	 */
	final ClickableWidget<Widget> resizer = new ClickableWidget<>(screenMgr, new Widget(screenMgr, "resize"), 0);
	private final List<ActionRow> rows = new ArrayList<ActionRow>();
	private final ScrollPane2D scroller = new ScrollPane2D(screenMgr);
	/**
	 * Connector widgets from the header to each row, each laid out over the editor's full bounds.
	 */
	private final List<Actor> itemViews = new ArrayList<Actor>(); 
	private final Button background = new Button(screenMgr);
	/**
	 * One frame per layer index up to the largest layer count among the rows; stays empty in
	 * compact mode.
	 */
	private final List<ActionLayer> layers = new ArrayList<ActionLayer>();
	/**
	 * When true, no ActionLayer frames are built and onBoundsChanged uses zero gap and label
	 * padding.
	 */
	private final boolean compact;

	private final ControlNode project;
	/**
	 * Clipboard value from AssetRefs; the key "action" holds the copied Control that Paste reads.
	 */
	private final KeyedValue settings;

	/**
	 * Notified with -1 after every refresh, once the rebuild and layout have finished.
	 */
	public ClickListener clickListener;

	public ActionEditor(ScreenManager screen, ControlNode project)
	{
		this(screen, project, false);
	}

	public ActionEditor(ScreenManager screen, ControlNode project, boolean compact)
	{
		super(screen);
		this.compact = compact;
		AssetRefs ar = new AssetRefs(screen);
		settings = ar.sounds.getClipboard();
		this.project = project;
		header = new Label(screen, project.getCategory());
		scroller.padding = new Vector2(150, 150);
		header.setFontSize(ControlPanel.SIZE_SMALL);
		// When the popup reports back through its listener, this editor rebuilds from the model.
		resizer.clickListener = v ->
		{
			AbstractPopup ep = new EditorPanel(screen, project, compact);
			ep.setListener(n ->
			{
				refresh();
			});
			ep.show();
		};
		rebuild();
		addChild(background);
		addChild(scroller);
		addChild(resizer);
	}

	public boolean hasRows()
	{
		if (!rows.isEmpty()) return true;
		return false;
	}

	/**
	 * Recreates rows, layer frames and connectors from project.getSubNodes(), adding the row
	 * backgrounds to the scroller first. maxActions is the largest layer count, so rows with 2 and
	 * 3 layers give three ActionLayers, indices 0 to 2. setRoot and setOwner must come last,
	 * because the rows they wire are created here.
	 */
	private void rebuild()
	{
		rows.clear();
		layers.clear();
		itemViews.clear();
		int maxActions = 0;
		List<ActionSlot> data = project.getSubNodes();
		for (ActionSlot row : data)
		{
			ActionRow tr = new ActionRow(screenMgr, project, row, settings);
			maxActions = Math.max(row.layers.size(), maxActions);
			rows.add(tr);
			scroller.addChild(tr.background);
		}
		scroller.addChild(header);

		if (compact) maxActions = 0;
		for (int i = 0; i < maxActions; i++)
		{
			ActionLayer tl = new ActionLayer(screenMgr, i, data);
			layers.add(tl);
			scroller.addChild(tl);
		}
		for (ActionRow row : rows)
		{
			scroller.addChild(row);
			ConnectorWidget tv = new ConnectorWidget(screenMgr, new Pair<Actor,Actor>(header, row));
			itemViews.add(tv);
			scroller.addChild(tv);
		}
		setRoot(this);
		setOwner(this);
	}

	private void refresh()
	{
		// Runs on the main thread through SyncRunnable; the scroll offset is taken before the
		// rebuild and restored after layout so the view keeps its position.
		new SyncRunnable(() ->
		{
			Vector2 scrollPos = scroller.getScrollOffset();
			scroller.clearSelection();
			rebuild();
			onBoundsChanged();
			scroller.setScrollOffset(scrollPos);
			if (clickListener != null) clickListener.onClick(-1);
		}).runOnMainThread();
	}

	// -1 adds, 0 edits and -2 pastes an action
	private void handleAction(int command, ActionTarget value)
	{
		if (command == -1)
		{
			// Same page as the edit branch but with an empty action name, since Add passes an
			// ActionTarget whose action is null.
			ComponentId id = new ComponentId(value.project.getName(), value.rowData.key, "");
			DesktopScreen screen = new AssetRefs(screenMgr).font;
			ActionEditorPage ae = new ActionEditorPage(screen, id.toPath());
			screenMgr.setScreen(ae);
		}
		else if (command == 0)
		{
			ComponentId id = new ComponentId(value.project.getName(), value.rowData.key, value.action.getName());
			DesktopScreen screen = new AssetRefs(screenMgr).font;
			ActionEditorPage ae = new ActionEditorPage(screen, id.toPath());
			screenMgr.setScreen(ae);
		}
		else if (command == -2)
		{
			// Paste rebuilds a new Control from the clipboard entry's saved JSON rather than
			// inserting the stored object, and resets its UUID so it is distinct from its source.
			// If the provider cannot resolve the JSON, nothing changes and no refresh runs.
			ControlProvider all = new AssetRefs(screenMgr).sounds.resolveSelf();
			JsonObject obj = ((Control)settings.get("action")).save();
			Control newAction;
			if ((newAction = all.resolve(obj)) == null) return;
			newAction.load(obj, true);
			newAction.resetUuid();
			value.rowData.layers.appendLayer(newAction);
			refresh();
		}
	}

	/**
	 * Long-press menu for one action with ids 1 edit, 2 delete, 3 copy, 4 move up and 5 move down;
	 * each branch that changes the model refreshes so the rows show the new order or contents.
	 */
	private void onSelected(ActionTarget value)
	{
		MenuItem menu = new MenuItem(value.action.getLabel());
		menu.addItem(1, "Edit", "gear", 0);
		menu.addItem(3, "Copy", "copy", 0);
		menu.addItem(2, "Delete", "trash", 0);
		menu.addItem(4, "Move Up", PathPrefix.PREFIX, 0);
		menu.addItem(5, "Move Down", PathPrefix.PREFIX, 0);
		PopupMenu om = new PopupMenu(screenMgr, menu, (cmd, obj) ->
		{
			if (cmd == 4)
			{
				value.rowData.layers.moveUp(value.action);
				refresh();
			}
			else if (cmd == 5)
			{
				value.rowData.layers.moveDown(value.action);
				refresh();
			}
			else if (cmd == 1)
			{
				handleAction(0, value);
			}
			else if (cmd == 2)
			{
				value.rowData.layers.removeLayer(value.action);
				refresh();
			}
			else if (cmd == 3)
			{
				// Copy also refreshes, because rows only offer Paste while the clipboard matches
				// "action".
				settings.put("action", value.action);
				refresh();
			}
		});
		om.show();
	}

	/**
	 * Rows pass item clicks to this editor; ActionRow.dispatchClick needs this to have run first.
	 */
	private void setRoot(ActionEditor root)
	{
		for (ActionRow row : rows)
		{
			row.clickHandler = root;
		}
	}

	/**
	 * Same wiring for long clicks, needed by ActionRow.dispatchLongClick.
	 */
	private void setOwner(ActionEditor root)
	{
		for (ActionRow row : rows)
		{
			row.longClickHandler = root;
		}
	}

	@Override
	public void onBoundsChanged()
	{
		// First pass resets every column's value to zero, so bounds are measured without the
		// offsets left from the previous layout.
		for (int i = 0; i < layers.size(); i++)
		{
			for (ActionRow row : rows)
			{
				row.setScrollOffset(i, 0);
			}
		}
		float gap = Metrics.spacing;
		float labelPad = Metrics.textHeight * 1.2f;
		if (compact)
		{
			gap = 0;
			labelPad = 0;
		}
		// Rows start to the right of the layer frames' label padding; in compact mode they start
		// at originX.
		float labelStart = originX + gap + labelPad;
		layoutRows(labelStart);
		List<Rect> bounds = columnBounds();
		// Gives every row the tallest height measured for each column, so a layer index has the
		// same height in every row.
		for (int i = 0; i < layers.size(); i++)
		{
			for (ActionRow row : rows)
			{
				row.setScrollOffset(i, bounds.get(i).height);
			}
		}
		// layout a second time
		layoutRows(labelStart);
		bounds = columnBounds();
		for (int i = 0; i < layers.size(); i++)
		{
			ActionLayer tl = layers.get(i);
			Rect b = bounds.get(i);
			// Grows the column bounds by gap on each side and by labelPad on the left for the
			// label. Example: gap 8, labelPad 24 and a 100 by 40 column give a 148 by 56 frame
			// starting 32 lower in x and 8 lower in y.
			tl.layout(b.x - gap - labelPad, b.y - gap, labelPad + b.width + gap * 3, b.height + gap * 2);
		}
		for (Actor item : itemViews)
		{
			item.layout(originX, originY, boundsWidth, boundsHeight);
		}
		background.layout(originX, originY, boundsWidth, boundsHeight);
		float border = background.box.borderWidth;
		// The scroller sits inside the background's border on all four sides.
		scroller.layout(originX + border, originY + border, boundsWidth  - border * 2, boundsHeight - border * 2);
		float resizeSize = Metrics.density * 20;
		float resizeMargin = Metrics.spacing;
		// Square resize control of 20 density units, placed resizeMargin in from the right edge
		// and from originY.
		resizer.layout(originX + boundsWidth - resizeSize - resizeMargin, originY + resizeMargin, resizeSize, resizeSize);
	}

	/**
	 * For each layer index, builds a rect that spans from the first row's left edge to the last
	 * row's right edge, with the tallest height of that column across rows. Rows with fewer layers
	 * return an empty rect from boundsAt, which changes neither y nor height. rows.get(0) is only
	 * reached when layers exist, and layers are only built when at least one row exists.
	 */
	private List<Rect> columnBounds()
	{
		List<Rect> bounds = new ArrayList<Rect>();
		for (int i = 0; i < layers.size(); i++)
		{
			ActionRow start = rows.get(0);
			ActionRow end = rows.get(rows.size() - 1);
			Rect b = new Rect(start.originX, 0, end.originX - start.originX + end.boundsWidth, 0);
			for (ActionRow r : rows)
			{
				Rect b2 = r.boundsAt(i);
				if (b2.y > 0) b.y = b2.y;
				b.height = Math.max(b.height, b2.height);
			}
			bounds.add(b);
		}
		return bounds;
	}

	/**
	 * Stacks the header above a horizontal strip of all rows, 25 spacing units apart, and lays the
	 * result out from labelStart over the full bounds.
	 */
	private void layoutRows(float labelStart)
	{
		LinearLayout vert = new ColumnLayout(0, Metrics.spacing * 25);
		vert.crossSizeMode = 2;
		vert.crossAlign = 1;
		LinearLayout headerRow = new ColumnLayout(0, Metrics.spacing);
		headerRow.crossSizeMode = 1;
		headerRow.addChild(header);
		vert.addChild(headerRow.build());
		LinearLayout norm = new HorizontalLayout(0, Metrics.spacing);
		norm.crossAlign = 1;

		for (ActionRow row : rows)
		{
			norm.addChild(row);
		}
		vert.addChild(norm.build());

		AlignedLayout pl = new AlignedLayout(vert.build());
		pl.fitMode = 1;
		LayoutItem result = pl.build();
		result.layout(labelStart, originY, boundsWidth, boundsHeight);
	}

	@Override
	public void onClick(int command, ActionTarget value)
	{
		handleAction(command, value);
	}

	@Override
	public void onLongClick(int command, ActionTarget value)
	{
		onSelected(value);
	}

	/**
	 * One action slot drawn as a TreeDiagram, passing its items' clicks on to the editor.
	 */
	static final class ActionRow extends ActorPanel implements ItemClickListener<ActionTarget>, ItemLongClickListener<ActionTarget>
	{
		final Button background = new Button(screenMgr);
		private final TreeDiagram list;
		private final KeyedValue settings;
		private final ActionSlot rowData;
		/**
		 * Set by the editor after construction; they are read only when a click happens, so items
		 * built earlier still reach the editor.
		 */
		ItemClickListener<ActionTarget> clickHandler;
		ItemLongClickListener<ActionTarget> longClickHandler;

		public ActionRow(ScreenManager screen, ControlNode project, ActionSlot row, KeyedValue settings)
		{
			super(screen);
			this.settings = settings;
			this.rowData = row;
			Tree<Actor> items = buildItems(project, row, 0);
			list = new TreeDiagram(screen, items);
			addChild(list);
		}

		/**
		 * Columns past this row's layer count give a zero rect, which columnBounds treats as
		 * absent.
		 */
		public Rect boundsAt(int column)
		{
			if (column >= rowData.layers.size())
			{
				return new Rect(0, 0, 0, 0);
			}
			return list.getBounds(column);
		}

		private void dispatchClick(int command, ActionTarget data)
		{
			clickHandler.onClick(command, data);
		}

		private void dispatchLongClick(int command, ActionTarget data)
		{
			longClickHandler.onLongClick(command, data);
		}

		/**
		 * At depth 0 the root value is the slot's name label. An action with sub-slots becomes a
		 * subtree whose value is its card and whose children are the items of all its sub-slots,
		 * flattened into one level. Nested calls pass the action as the project, so nested targets
		 * point at that action and its sub-slot. Any other action becomes a leaf card.
		 */
		private Tree<Actor> buildItems(ControlNode project, ActionSlot row, int depth)
		{
			Tree<Actor> items = new Tree<Actor>();
			if (depth == 0)
			{
				Label header = new Label(screenMgr, row.name);
				header.setFontSize(ControlPanel.SIZE_SMALL);
				items.value = header;
			}
			for (Control action : row.layers)
			{
				List<ActionSlot> rows = action.getSubNodes();
				if (!rows.isEmpty())
				{
					Tree<Actor> subItems = new Tree<Actor>();
					for (ActionSlot row2 : rows)
					{
						Tree<Actor> tree = buildItems(action, row2, depth + 1);
						for (Tree<Actor> subTree : tree.children)
						{
							subItems.addChild(subTree);
						}
					}
					ActionItem ta = new ActionItem(screenMgr, project, row, action);
					ta.clickHandler = this;
					ta.longClickHandler = this;
					ta.setPreferredWidth(Metrics.textHeight * 2);
					subItems.value = ta;
					items.addChild(subItems);
					continue;
				}
				ActionItem ta = new ActionItem(screenMgr, project, row, action);
				ta.clickHandler = this;
				ta.longClickHandler = this;
				ta.setPreferredWidth(Metrics.textHeight * 2);
				items.addChild(ta);
			}
			// Add and Paste appear only while the layer count is below row.index; with index 3
			// they show at 2 layers and are hidden at 3.
			if (row.layers.size() + 1 <= row.index)
			{
				if (settings.matches("action"))
				{
					TextLabel pasteItem = new TextLabel(screenMgr, "new", "Paste");
					// Sends command -2 with no action straight to this row's clickHandler.
					pasteItem.onClickListener = (v) -> clickHandler.onClick(-2, new ActionTarget(project, row, null));
					items.addChild(pasteItem);
				}
				TextLabel addItem = new TextLabel(screenMgr, "new", "Add Action");
				addItem.onClickListener = (v) -> clickHandler.onClick(-1, new ActionTarget(project, row, null));
				items.addChild(addItem);
			}
			return items;
		}

		@Override
		public LayoutItem createScene()
		{
			PairLayout pl = new PairLayout(new PaddedNode(list).build(), background);
			return pl.build();
		}

		/**
		 * Sets the tree's value for one column to y and resets the scene; onBoundsChanged uses
		 * this to even out column heights.
		 */
		public void setScrollOffset(int column, float y)
		{
			list.setValue(column, y);
			resetScene();
		}

		@Override
		public void onClick(int command, ActionTarget data)
		{
			dispatchClick(command, data);
		}
		
		@Override
		public void onLongClick(int command, ActionTarget data)
		{
			dispatchLongClick(command, data);
		}
		
	}
	
	/**
	 * Frame around one action layer across all rows
	 */
	static final class ActionLayer extends ActorPanel
	{
		private final ToggleButton label;
		private final Button background = new Button(screenMgr);

		public ActionLayer(ScreenManager screen, int row, List<ActionSlot> rows)
		{
			super(screen);
			label = new ToggleButton(screen, "Action Layer " + row);
			background.setRadius(0);
			// The label's toggle is bound to a MajorityValue that observes the enabled value of
			// this index's cell in every row that has one.
			ListenableValue vec = new MajorityValue();
			for (ActionSlot r : rows)
			{
				if (row < r.layers.size())
				{
					Control cell = r.layers.get(row);
					vec.addObserver(cell.enabled);
				}
			}
			label.bindValue(vec);
			addChild(background);
			addChild(label);
		}

		@Override
		public void onBoundsChanged()
		{
			background.layout(originX, originY, boundsWidth, boundsHeight);
			LinearLayout l = new HorizontalLayout(0, 0);
			l.addChild(label);
			PaddedNode pn = new PaddedNode(l.build());
			PairLayout pl = new PairLayout(background, pn.build());
			pl.build().layout(originX, originY, boundsWidth, boundsHeight);
		}
	}

	public static final class ActionTarget
	{
		final ControlNode project;
		final ActionSlot rowData;
		final Control action;

		ActionTarget(ControlNode project, ActionSlot rowData, Control action)
		{
			this.project = project;
			this.rowData = rowData;
			this.action = action;
		}
	}

	/**
	 * Popup that takes all the space it is offered and hosts a second editor on the same project,
	 * with that editor's resizer hidden.
	 */
	public static final class EditorPanel extends AbstractPopup
	{
		private final ActionEditor editor;

		public EditorPanel(ScreenManager mgr, ControlNode project, boolean compact)
		{
			super(mgr);
			setTitle(project.getCategory());
			editor = new ActionEditor(mgr, project, compact);
			editor.resizer.setVisible(false);
			addChild(editor);
		}

		@Override
		public float contentWidthFor(float maxWidth)
		{
			return maxWidth;
		}

		@Override
		public float contentHeightFor(float maxWidth, float maxHeight)
		{
			return maxHeight;
		}

		@Override
		public void layoutContent(float x, float y, float width, float height)
		{
			editor.layout(x, y, width, height);
		}
	}

	/**
	 * Single action within a row
	 */
	static final class ActionItem extends ActorPanel implements ClickListener, LongClickListener
	{
		private final ValueButton card;
		private final Indicator toggle;
		private final Control action;
		private final ActionSlot rowData;
		private final ControlNode project;
		ItemClickListener<ActionTarget> clickHandler;
		ItemLongClickListener<ActionTarget> longClickHandler;
		
		public ActionItem(ScreenManager screen, ControlNode project, ActionSlot row, Control action)
		{
			super(screen);
			this.rowData = row;
			this.action = action;
			this.project = project;
			
			toggle = new Indicator(screen, "On");
			card = new ValueButton(screen, "");
			card.onClickListener = this;
			card.setChangeListener(this);
			toggle.bind(action.enabled);

			addChild(card);
			addChild(toggle);

			setPreferredHeight(Metrics.rowHeight);
			// An action that does not want to stay active is activated only until refreshState has
			// read its preset and title, and is then deactivated.
			if (action.wantsActive)
			{
				refreshState();
			}
			else action.activate().onComplete((v) ->
				{
					refreshState();
					action.deactivate();
				});
		}

		private void refreshState()
		{
			MixerColor color;
			// The card keeps its current color when the preset has no value.
			if ((color = action.getPreset().getValue()) != null) 
				card.setColor(color.key);
			card.setText(action.getTitle());
		}

		@Override
		public void onClick(int command)
		{
			// Both click kinds send command 0, and the listener decides what it means:
			// ActionEditor edits on a click and opens the menu on a long click.
			clickHandler.onClick(0, new ActionTarget(project, rowData, action));
		}

		@Override
		public void onLongClick(int command)
		{
			longClickHandler.onLongClick(0, new ActionTarget(project, rowData, action));
		}

		@Override
		public LayoutItem createScene()
		{
			toggle.setPreferredSize(Metrics.density * 15, Metrics.density * 15);

			ColumnLayout col = new ColumnLayout(0, 0);
			col.crossAlign = 1;
			col.addChild(toggle);

			PairLayout row = new PairLayout(card, col.build());

			return row.build();
		}

		@Override
		public void draw(BatchRenderer batch, float alpha)
		{
			super.draw(batch, alpha);
		}
	}
}
