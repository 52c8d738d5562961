/*
 * Shows a project's app layouts as a table under a row of template buttons, and sends each row's
 * actions to open, edit, duplicate or delete a layout. load checks pro status and the license
 * lock, takes the layout manager from service.sidebar, builds the table when no view exists and
 * fills it. Row clicks open a popup with the same menu items as the row's action cells, and both
 * paths end in handleMenuAction. After each change, refresh rebuilds the rows from the manager,
 * and unload auto-saves once a delete, duplicate or clear-all has set the changed flag.
 */
package blob.customlayout;

import blob.mixservice.MixService;
import blob.ui.Metrics;
import blob.abs.DockLayout;
import blob.screen.DesktopScreen;
import blob.buttons.ActionButton;
import blob.widget2.Label;
import blob.selection2.LayoutGroup;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.cells.ActionsGroup;
import blob.menu3.MenuItem;
import blob.menu3.PopupMenu;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.controller.ScreenController;
import blob.cell.ControlList;
import blob.page.LayoutFactory;
import blob.page.LayoutManager;
import blob.page.Page;
import blob.modes.Mode;
import blob.modes.ModeEntry;
import blob.modes.ModeFactory;
import blob.afs.ProjectScreen;
import blob.resources.StringResources;
import blob.pages4.ContentPanel;
import blob.actions.AppActions;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.scene5.Actor;
import blob.log3.Log;
import blob.settings3.SettingsException;
import blob.errors.StateException;
import blob.devson.DevsonException;

import java.io.IOException;

/**
 * Screen listing the app layouts of a project.
 * <p>
 * Lets the user create new layouts, open a layout in {@link CustomLayoutScreen},
 * edit it in {@link LayoutEditor}, duplicate and delete layouts, remove all
 * layouts and apply layout templates. Only available in the pro version.
 * <p>
 * @see blob.page.Page
 * @see blob.afs.ProjectScreen
 */
public final class LayoutsPage extends BaseComponent implements RowListener, ItemListener {
	
	/**
	 * Built together with layoutView in load; refresh does nothing while it is null.
	 */
	private LayoutTable layoutTable;
	private ContentPanel<LayoutTable> layoutView;
	/**
	 * Taken from service.sidebar on every load; addLayout counts its list and createLayout appends
	 * to it.
	 */
	private LayoutManager layouts;
	/**
	 * Set by a delete, a duplicate or clearing all layouts; unload then triggers an auto save.
	 */
	private boolean changed;
	/**
	 * The ids 0 to 3 are the cases handleMenuAction switches on; the same array feeds the row
	 * action cells and the context popup.
	 */
	private final MenuItem[] menuItems = {
		new MenuItem(0, "Open", "layout", 0),
		new MenuItem(1, "Edit", "gear", 0), 
		new MenuItem(2, "Duplicate", "copy", 0), 
		new MenuItem(3, "Delete", "trash", 0), 
	};

	public LayoutsPage(DesktopScreen in) {
		super(in, 31);
	}

	@Override
	public void load() {
		// A non-pro user gets a log message, a panel mode change and a closed screen, and nothing
		// else is built.
		if(!context.isPro()) {
			Log.log(layout, "Only available in pro version", 0);
			AppActions.applyPanelMode(layout, layout.getScreen(15));
			layout.close();
			return;
		}
		// A locked tier shows the restricted error and switches panel mode, but the screen is not
		// closed and the table is never built.
		if(((ProjectScreen)service).license.tier.locked) {
			AppActions.showRestrictedError(layout);
			AppActions.applyPanelMode(layout, layout.getScreen(15));
			return;
		}
		layout.showMessage("App Layouts");
		layout.showWarning("Overview");
		this.layouts = service.sidebar;
		// unload disposes and nulls layoutView, so every load that follows an unload builds a new
		// table and panel.
		if(layoutView == null) {
			this.layoutTable = new LayoutTable(layout, menuItems, this, this);
			this.layoutView = new ContentPanel<>(layout, layoutTable);
		}
		// The rows are filled from layouts before the view is handed to selection handling.
		refresh();
		layout.handleSelectionOf(layoutView);
	}

	@Override
	public void unload() {
		if(layoutView != null) {
			layoutView.dispose();
			layoutView = null;
		}
		// changed is not cleared here, so once it is set, every later unload of this instance
		// saves too; an IOException from the save is ignored.
		if(changed) {
			try {
				AppActions.autoSave(layout, service);
			} catch (IOException ignored) {}
		}
	}

	@Override
	public boolean onAction(int id, Actor source) {
		// Ids 17 and 37 are the items that handleMenu adds; any other id returns false and is left
		// to the caller.
		switch(id) {
			case 17:
				confirmClearAll();
				return true;
			case 37:
				addLayout();
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * With an empty list the first layout is named "Mixer"; with 3 layouts the new one is
	 * "layout-3".
	 */
	private void addLayout() {
		final int count = layouts.layouts.size();
		if(count == 0) {
			createLayout("Mixer");
		} else {
			createLayout("layout-" + count);
		}
	}
	
	private void createLayout(String name) {
		final Page page = new LayoutFactory(layouts).createByType(0);
		page.settings.orientation = 0;
		final ControlList[] items = page.getPageItems();
		// only the first two item lists are reset
		for(int i = 0; i < 2; i++) {
			// Assumes the page has at least two item lists; the one equal to pickItems(0) is
			// hidden, and the other is emptied and loses its owner.
			final ControlList c = items[i];
			if(c == page.pickItems(0)) {
				c.visible = false;
			} else {
				c.clear();
				c.owner = null;
			}
		}
		page.setName(name);
		// Checked before addLayout, so only the first layout gets behavior 1, which setLayouts
		// shows as "Mixer".
		if(layouts.layouts.isEmpty()) {
			page.settings.behavior = 1;
		}
		layouts.addLayout(page);
		// The new page is added first so the editor can find it by pageId.
		final LayoutEditor editor = layout.getScreen(32);
		editor.layoutId = page.pageId;
		layout.setScreen(editor);
	}

	private void refresh() {
		if(layoutTable == null) return;
		layoutTable.setLayouts(layouts);
	}
	
	@Override
	public void handleMenu(MenuItem options) {
		options.addItem(37, "New", "new", 0);
		options.addItem(17, "Clear", "undo", 0);
	}
	
	private void confirmDelete(final Page page) {
		// Only Yes changes anything: it removes the page, rebuilds the rows and marks the page
		// changed; No passes no listener.
		final MessageDialog prompt = new MessageDialog(layout, "Delete layout " + page.settings.name + "?");
		prompt.setTitle("Delete Layout?");
		prompt.setDefaultButton("Yes", b -> {
			layouts.removeLayout(page);
			refresh();
			changed = true;
		});
		prompt.setPositiveButton("No", null);
		prompt.show();
	}

	private void confirmClearAll() {
		final MessageDialog prompt = new MessageDialog(layout, 
			"Do you want to remove all layouts?");
		prompt.setTitle("Remove all layouts?");
		prompt.setDefaultButton("Yes", b -> {
			// Clears the same manager that load stored in layouts, so refresh shows an empty list.
			service.sidebar.clearLayouts();
			refresh();
			changed = true;
		});
		prompt.setPositiveButton("No", null);
		prompt.show();
	}

	/**
	 * Despite its name, this opens CustomLayoutScreen; the Edit action is the one that opens
	 * LayoutEditor.
	 */
	private void openEditor(RowEntry<Page> item) {
		final CustomLayoutScreen picker = layout.getScreen(30);
		picker.layoutId = item.value.pageId;
		layout.setScreen(picker);
	}
	
	private void showContextMenu(RowEntry<Page> page) {
		final Page item = page.value;
		// The popup title is the layout's name, and the chosen item id goes to handleMenuAction
		// together with the row.
		final PopupMenu popup = PopupMenu.create(layout, item.settings.name, menuItems, (i, entry) -> {
			handleMenuAction(i, page);
		});
		popup.show();
	}
	
	/**
	 * Shared by the context popup and by itemChanged from a row's action cells.
	 */
	private void handleMenuAction(int menuItemId, RowEntry<Page> page) {
		switch(menuItemId) {
			case 0: // Open
				openEditor(page);
				break;
			case 1: // Edit
				final LayoutEditor editor = layout.getScreen(32);
				editor.layoutId = page.value.pageId;
				layout.setScreen(editor);
				break;
			case 2: // Duplicate 
				try {
					// On a DevsonException only a log is written and changed stays unset.
					final Page duplicate = layouts.duplicateLayout(page.value);
					changed = true;
					// The settings popup's callback rebuilds the rows so the duplicate shows with
					// its edited settings.
					final AbstractPopup editName = new LayoutEditor.LayoutSettings(layout, duplicate, (id, txt, init) -> {
						refresh();
					});
					// Apply closes the popup with true and keeps the duplicate; closing it without
					// applying gives false and removes the duplicate again.
					editName.setListener(cancelled -> {
						if(cancelled) return;
						layouts.removeLayout(duplicate);
					});
					editName.setTitle("Duplicate Layout");
					editName.show();
				} catch (DevsonException e) {
					Log.log(layout, "Could not duplicate layout", 0);
					return;
				}
				break;
			case 3: // Delete
				confirmDelete(page.value);
				break;
			default: break;
		}
	}

	@Override
	public void onItemClick(int index, Object e) {
		// The casts rely on the rows that setLayouts builds, whose values are Page objects.
		showContextMenu((RowEntry<Page>) e);
	}

	@Override
	public void onItemEvent(int index, int action, Object e) {
		RowEntry<Page> item = (RowEntry<Page>) e;
	}

	@Override
	public void onItemSelected(int index, Object e) {
		openEditor((RowEntry<Page>) e);
	}
	
	@Override
	public void itemChanged(int actionId, Object e) {
		// actionId is a MenuItem id from the row's action cell.
		handleMenuAction(actionId, (RowEntry<Page>)e);
	}

	/**
	 * Panel with one button per template mode, a "Layouts" label and the layout list;
	 * applyTemplate needs layouts to have been set through setLayouts first.
	 */
	static final class LayoutTable extends ActorPanel {

		private final LayoutGroup templatesSection = new LayoutGroup(screenMgr, "Templates", 1);
		private final Label layoutsSection = new Label(screenMgr, "Layouts");
		private final GridTable<RowEntry<Page>> layoutList = new SelectableList<>(screenMgr);
		private LayoutManager layouts;

		/**
		 * Both listener arguments are the page: listener gets the list's row events, and
		 * itemListener becomes each row's ActionsGroup editor so that action cells reach
		 * itemChanged.
		 */
		public LayoutTable(ScreenManager screen, MenuItem[] menuItems, 
				LayoutsPage listener, LayoutsPage itemListener) {
			super(screen);
			layoutList.listener = listener;
			// The name column takes a 0.7 weight, the behavior column a fixed 100 units scaled by
			// Metrics.scale, and the actions group a 0.5 weight.
			layoutList.setColumns(new Column[] {
				new Column("Name", true, 0.7f),
				new Column("Behavior", true).withWidth(Metrics.scale * 100.0f),
				ActionsGroup.createActionsGroup(menuItems, 0.5f)
			});
			layoutList.rowFactory = (ctx, index, grid) -> {
				final ActionsGroup item = new ActionsGroup<>(ctx, index, grid, menuItems);
				item.editor = itemListener;
				return item;
			};
			for(final ModeEntry mt : ModeFactory.allModes()) {
				final ActionButton button = new ActionButton(screen, mt.label, mt.index);
				// Each button asks for confirmation, and only Yes applies the template of that
				// mode's index.
				button.clickListener = i -> {
					final MessageDialog prompt = new MessageDialog(screen, 
						StringResources.format("layout.applyTemplate", mt.label));
					prompt.setPositiveButton("No", null);
					prompt.setDefaultButton("Yes", b -> {
						applyTemplate(mt.index);
					});
					prompt.setTitle("Apply Template");
					prompt.show();
				};
				templatesSection.addChild(button);
			}
			// The order of children does not decide placement; onBoundsChanged docks them.
			addChild(templatesSection);
			addChild(layoutList);
			addChild(layoutsSection);
		}
		
		private void applyTemplate(int index) {
			// Exceptions from configure are ignored, and the rows are rebuilt from the same
			// manager either way.
			final Mode editor = layouts.createEditor(index);
			try {
				editor.configure(new AssetRefs(screenMgr).sounds);
			} catch (SettingsException|StateException e) {}
			setLayouts(layouts);
		}

		/**
		 * Fills the table with one row per layout of the given manager,
		 * showing its name and its startup behavior.
		 *
		 * @param in layout manager of the project
		 */
		public final void setLayouts(LayoutManager in) {
			// The old list content is disposed before the new model is set.
			layoutList.dispose();
			this.layouts = in;
			final RowList<Page> rows = new RowList<>();
			for(final Page appLayout : in.layouts) {
				String type = "";
				// Behavior 2 shows "Startup", 1 shows "Mixer" and 3 shows "Channel"; any other
				// value leaves the cell empty.
				if(appLayout.settings.behavior == 2) {
					type = "Startup";
				}
				if(appLayout.settings.behavior == 1) {
					type = "Mixer";
				}
				if(appLayout.settings.behavior == 3) {
					type = "Channel";
				}
				String name = appLayout.settings.name;
				// For example, "Main" with a template id becomes "Main (managed by template)".
				if(appLayout.settings.hasTid()) {
					name += " (managed by template)";
				}
				// The last cell is null because that column holds the action buttons.
				rows.addRow(appLayout, name, type, null);
			}
			layoutList.setModel(rows);
			// Layout is redone only once the panel has a size.
			if(boundsWidth > 0 && boundsHeight > 0) {
				onBoundsChanged();
			}
		}

		@Override
		public final void onBoundsChanged() {
			// The templates sit at the top; below them the label sits atop the list, which fills
			// the rest.
			final DockLayout outer = new DockLayout(Metrics.gap);
			final DockLayout inner = new DockLayout(Metrics.gap);
			inner.setTop(layoutsSection);
			inner.center = layoutList;
			outer.setTop(templatesSection);
			outer.center = inner.build();
			outer.build().layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
	
}
