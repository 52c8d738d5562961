/*
 * Settings page that lists saved settings bundles and lets the user load, save, rename, delete or
 * share them for a chosen set of scope numbers. attach and fillState carry a file path and the
 * chosen scope ids in the page JSON under "file" and "sScopes". load builds a ScopeTab around
 * those ids and registers the page as the saver's listener, so call() reloads the table; unload
 * reverses both steps. ScopeTab feeds an ItemPicker whose rows are ScopeRows, and DeleteAction and
 * SaveAction do the storage work, then reload the table.
 */
package blob.settings4;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.settings3.AggregateException;
import blob.settings3.Callback;
import blob.settings3.LoadException;
import blob.settings3.Revision;
import blob.mixservice.MixService;
import blob.bundles.SettingsInfo;
import blob.bundles.SettingsManager;
import blob.settings.AppSettings;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.screen.DesktopScreen;
import blob.common.Named;
import blob.widgets.TextLabel;
import blob.util.Action;
import blob.util.StringUtils;
import blob.account.AccountManager;
import blob.buttons.ToggleButton;
import blob.settings5.SettingBuilder;
import blob.image.Widget;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.selection2.LayoutGroup;
import blob.grid.Column;
import blob.grid.Table;
import blob.widget2.Label;
import blob.widget2.ScrollText;
import blob.afs.ProjectScreen;
import blob.pages4.ContentPanel;
import blob.pages4.ItemPicker;
import blob.popup.ExportPopup;
import blob.popup.FileImporter;
import blob.popup.MessageDialog;
import blob.popup.PopupBuilder;
import blob.widget3.ActorGroup;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.menu3.MenuItem;
import blob.atlas.PathPrefix;
import blob.scene5.Actor;
import blob.log3.Log;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.adapter2.DataAdapter;
import blob.adapter2.StringAdapter;
import blob.base2.MembershipBinding;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.BrandRegistry;
import blob.mixer15.MixOutput;
import blob.storage.StorageDir;
import blob.device10.PartBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UserSettingsPage extends SettingsPage implements Callback {
	/**
	 * This list is handed by reference to ScopeTab, whose scope toggles are bound to it, and
	 * fillState writes whatever it holds at that point.
	 */
	private final List<Integer> scopeIds = new ArrayList<>();
	private ContentPanel<ScopeTab> scopeView;
	private String filePath;
	private AccountManager settingsStore;

	public UserSettingsPage(DesktopScreen host) {
		super(host, 18);
	}

	@SuppressWarnings({"rawtypes", "ConstantConditions"})
	@Override public void attach(JsonObject json) {
		super.attach(json);
		filePath = json.getString("file", (String) null);
		// Missing keys give a null path and an empty scope array. Ids are appended to the list,
		// and unload is what clears it.
		int[] scopes = json.getIntArray("sScopes", new int[0]);
		for (int cp : scopes) scopeIds.add(cp);
	}

	@Override public void load() {
		super.load();
		layout.showMessage("User Settings");
		layout.showWarning("");

		// When no scopes were restored, every id the saver reports as visible is selected.
		if (scopeIds.isEmpty()) scopeIds.addAll(service.saver.getVisibleIds());

		// Both casts fail at run time unless the service is a ProjectScreen and a MixService.
		settingsStore = new AccountManager(layout, (ProjectScreen) service);
		ScopeTab sc;
		(sc = new ScopeTab(layout, (MixService) service, settingsStore, baseline)).setSelectedScopes(scopeIds);
		scopeView = new ContentPanel<>(layout, sc);
		layout.activate(scopeView);
		// The saver now calls call() on this page, which reloads the table.
		service.saver.setListener(this);
	}

	@Override public void unload() {
		super.unload();
		// The listener is cleared only when a saver exists.
		if (service.saver != null) service.saver.setListener(null);
		if (scopeView != null) {
			scopeView.dispose();
			scopeView = null;
		}
		scopeIds.clear();
	}

	@Override public void save() {
		// Without a baseline, nothing is committed.
		if (baseline == null) {
			return;
		}
		commitChanges();
	}

	@SuppressWarnings({"rawtypes", "ConstantConditions"})
	@Override public void fillState(JsonObject json) {
		super.fillState(json);
		json.putString("file", filePath);
		int[] scopes = new int[scopeIds.size()];
		for (int i = 0; i < scopeIds.size(); i++) scopes[i] = scopeIds.get(i);
		json.putIntArray("sScopes", scopes);
	}

	@Override public void addMenuItems(MenuItem menu) {
		menu.addItem(1, "New", "new", 0);
		menu.addItem(2, "Import", "import", 0);
	}

	@Override public boolean onMenuAction(int id, Actor item) {
		// "New" asks for a name and saves the selected scopes under it, with overwrite set to
		// false.
		if (id == 1) {
			PopupBuilder pb = new PopupBuilder(layout, layout.game.launcher);
			// only the first default filter is applied
			pb.addAction(SettingsManager.defaultFilters()[0]);
			pb.title = "Save Settings";
			pb.build((s) -> {
				new SaveAction(layout, (MixService) service, scopeView.content, false, s).onClick(0);
				return true;
			});
			return true;
		}
		if (id == 2) {
			// Choice 1 detaches the launcher from the layout. Any other choice starts the account
			// manager's tool 0.
			new ExportPopup(layout, "Import Settings", (i) -> {
				if (i == 1) layout.game.launcher.onDetach(layout);
				else settingsStore.launchTool(0, (Runnable) null);
			}).show();
			return true;
		}
		return false;
	}

	@Override public void call() {
		applyChanges();
	}

	private void applyChanges() {
		if (scopeView != null) {
			scopeView.content.table.load();
		}
	}

	/**
	 * Panel holding the autosave toggle, one toggle per scope Revision, a "Show all" cross-mixer
	 * toggle and the settings table. It is also the table's item source and menu handler.
	 */
	static final class ScopeTab extends ActorPanel implements ItemPicker.ItemSource<ScopeEntry> {
		private final List<Revision> scopeHandles;
		private final ToggleButton[] scopeRows;
		private final Actor autosaveOption;
		private final LayoutGroup saveLoadGroup = new LayoutGroup(screenMgr, "Save/Load Scope", 1);
		private final LayoutGroup crossMixerOption = new LayoutGroup(screenMgr, "Cross-Mixer");
		private final ToggleButton showAllOption = new ToggleButton(screenMgr, "Show all");

		private final AccountManager store;
		private final MixService settings;
		/**
		 * Although named for autosave, this model drives the "Show all" toggle; when it is true,
		 * loadItems scans other mixers' directories.
		 */
		private final Model<Boolean> autoSaveFlag = DataAdapter.of(false);
		final ItemPicker<ScopeEntry> table;
		List<Integer> selectedScopes;

		public ScopeTab(ScreenManager context, MixService settings, AccountManager store, JsonObject jo) {
			super(context);

			this.settings = settings;
			this.store = store;
			List<Revision> statuses = settings.saver.getStatuses();
			// Indexes in this list match scopeRows and each ScopeCheckList's children.
			scopeHandles = statuses;

			autosaveOption = SettingBuilder.toggle("Autosave")
				.bind("autosaveLayer", jo)
				.withHelp("autosave.help").build(context);
			addChild(autosaveOption);

			scopeRows = new ToggleButton[statuses.size()];
			for (int i = 0; i < scopeRows.length; i++) {
				Revision h = statuses.get(i);
				TextLabel label;
				(label = new TextLabel(context, keyOf(h), h.label)).number = h.number;
				scopeRows[i] = label;
				saveLoadGroup.addChild(label);
			}
			addChild(saveLoadGroup);

			showAllOption.setStateValue(autoSaveFlag);
			crossMixerOption.addChild(showAllOption);
			addChild(crossMixerOption);

			List<Column> columns = new ArrayList<>();
			columns.add(new Column("Name", true, (float) 0.8));
			columns.add(new Column("Modified", true, (float) 0.3));
			columns.add(new Column("Mixer", true, (float) 0.3));
			Column contentColumn = new Column("Content", false, (float) 0.1);
			// The Content column is pinned to 100 dp by equal minimum and maximum widths.
			contentColumn.minWidth = Metrics.dp * 100;
			contentColumn.maxWidth = Metrics.dp * 100;
			columns.add(contentColumn);

			table = new ItemPicker<>(context, columns, this);
			table.selectionChanged.rowFactory = (rowContext, i, cols) -> new ScopeRow(rowContext, i, cols, scopeHandles);
			addChild(table);
			// Flipping "Show all" rebuilds the rows.
			autoSaveFlag.addListener((value, previous) -> table.load());
		}

		public void setSelectedScopes(List<Integer> ids) {
			selectedScopes = ids;
			// Each toggle is disposed, then given a new membership binding for its revision's
			// number in ids.
			for (int i = 0, e = scopeRows.length; i < e; i++) {
				ToggleButton cb = scopeRows[i];
				cb.dispose();
				cb.setStateValue(new MembershipBinding(ids, scopeHandles.get(i).number));
			}
			table.load();
		}

		@Override public int defaultIndex(List<Holder<ScopeEntry>> rows) {
			// Returns the index of the row named like the preset's default name, or 0 when no row
			// matches, including when rows is empty.
			String name = this.settings.currentPreset.defaultName.getValue();
			for (Holder<ScopeEntry> h : rows) {
				if (h.get().getName().equals(name)) return h.index;
			}
			return 0;
		}

		@Override public List<Holder<ScopeEntry>> loadItems() {
			AppSettings layer = settings.currentPreset;
			List<Holder<ScopeEntry>> rows = new ArrayList<>();
			int i = 0;
			// Show-all path. For each output of each model of each brand, the name of its latest
			// firmware entry is used as a subdirectory of the current storage directory. The
			// preloaded set makes each name scanned once, so if two outputs resolve to the same
			// name, only the first decides scoped. Rows count as scoped only when the model id and
			// output id match the console context's mixer id and index.
			if (autoSaveFlag.getValue()) {
				File cd = settings.storage.current().dir;
				PartBase part = settings.console.getContext();
				int cid = part.index, mid = part.mixer.getId();
				BrandRegistry registry = BaseMixer.buildBrands();
				Set<String> preloaded = new HashSet<>();
				for (Brand brand : registry.brands)
					for (BaseMixer mixer : brand.models)
						for (MixOutput output : mixer.getMixOutputs()) {
							String name = mixer.getLatestFirmware(output.id).resolve().entry.name();
							File dir;
							if (preloaded.add(name) && (dir = new File(cd, name)).exists()) {
								boolean scoped = mixer.getId() == mid && output.id == cid;
								StorageDir storage = new StorageDir(dir);
								for (SettingsInfo info : new SettingsManager(storage, settings.saver).listSettings()) {
									// i keeps counting across directories, so holder indexes stay
									// unique in the combined list.
									rows.add(Holder.of(new ScopeEntry(info, layer, scoped), i++));
								}
							}
						}
			} else {
				// Default path: only the current saver's settings, all treated as scoped.
				for (SettingsInfo info : settings.saver.listSettings()) {
					rows.add(Holder.of(new ScopeEntry(info, layer, true), i++));
				}
			}
			return rows;
		}

		@Override public AbstractRowModel<Holder<ScopeEntry>, Holder<ScopeEntry>> rowModel() {
			return new AbstractRowModel<Holder<ScopeEntry>, Holder<ScopeEntry>>() {
				@Override public RowEntry<Holder<ScopeEntry>> toRow(Holder<ScopeEntry> h) {
					RowEntry<Holder<ScopeEntry>> row = new RowEntry<>();
					SettingsInfo settingsEntry = h.get().settingsEntry;
					row.value = h;
					// There are three cells for four columns; the Content column is drawn by
					// ScopeRow's ScopeCheckList, not from a model.
					row.cells = new Model[3];
					row.cells[0] = DataAdapter.ofString(settingsEntry.name);
					// The timestamp is taken as seconds: 90 becomes 90000 ms.
					row.cells[1] = DataAdapter.ofString(StringUtils.timeAgo(settingsEntry.timestamp * 1000L));
					StringAdapter connectionCell;
					BaseMixer mixer = BaseMixer.buildBrands().findModelById(settingsEntry.consoleId);
					// The Mixer cell shows the brand name and console model on two lines, or is
					// empty when the console id matches no known model.
					if (mixer != null) connectionCell = DataAdapter.ofString(mixer.getBrand().name + "\n" + settingsEntry.consoleModel);
					else connectionCell = DataAdapter.ofString("");
					row.cells[2] = connectionCell;

					return row;
				}
			};
		}

		@Override public MenuItem buildMenu(Holder<ScopeEntry> h) {
			boolean scoped = h.get().scoped;
			MenuItem menu = new MenuItem();
			// Only scoped entries offer Load, Save and Rename. Others get Import instead, which
			// shares action id 0 with Load.
			if (scoped) {
				menu.addItem(0, "Load", "folder", 0);
				menu.addItem(1, "Save", "save", 0);
				menu.addItem(4, "Rename", "labels", 0);
			} else menu.addItem(0, "Import", "import", 0);
			menu.addItem(2, "Delete", "trash", 0);
			menu.addGroup("Util", PathPrefix.PREFIX, 0).addItem(3, "Share", "export", 0);
			return menu;
		}

		private void handleMenuAction(int action, ScopeEntry h) {
			SettingsInfo k = h.settingsEntry;
			// Action ids match those given in buildMenu.
			if (action == 2) {
				// "All" deletes the whole bundle; "Scoped" deletes only the currently selected
				// scopes.
				MessageDialog c = new MessageDialog(screenMgr, "Delete all settings in '" + k.name + "' or only scoped?");
				c.setTitle("Delete settings");
				c.setDefaultButton("All", new DeleteAction(screenMgr, settings, this, k, false));
				c.setPositiveButton("Scoped", new DeleteAction(screenMgr, settings, this, k, true));
				c.show();
			} else if (action == 0) {
				// Unscoped entries are loaded and then saved into the current saver as
				// "<name>-imported", overwriting any bundle with that name.
				if (h.scoped) confirmLoad(k, () -> {});
				else {
					confirmLoad(k, () -> new SaveAction(screenMgr, settings, this, true, k.name + "-imported").onClick(0));
				}
			} else if (action == 1) {
				MessageDialog b = new MessageDialog(screenMgr, "Overwrite settings " + k.name + "?");
				b.setTitle("Save settings");
				// Saving here overwrites the existing bundle with the same name.
				b.setDefaultButton("Yes", new SaveAction(screenMgr, settings, this, true, k.name));
				b.setPositiveButton("No", null);
				b.show();
			} else if (action == 4) {
				// The bundle named "default" is refused with a log message.
				if (k.name.equals("default")) {
					Log.log(screenMgr, "Default can't be renamed", 0);
				} else {
					PopupBuilder pb = new PopupBuilder(screenMgr, screenMgr.game.launcher);
					// only the first default filter is applied
					pb.addAction(SettingsManager.defaultFilters()[0]);
					pb.title = "Rename " + k.name;
					pb.message = k.name;
					pb.build((newName) -> {
						try {
							settings.saver.renameSettings(k, newName);
							table.load();
						} catch (IOException | LoadException e) {
							// On failure, an error is shown and false is returned instead of true.
							MessageDialog.createError(screenMgr, "Rename failed", e.getMessage()).show();
							return false;
						}
						return true;
					});
				}
			} else if (action == 3) {
				new ExportPopup(screenMgr, "Share settings", new ExportPopup.FileProvider() {
					@Override public File provideFile() throws IOException {
						// The temp file name is the slugified bundle name plus
						// FileImporter.hiddenDirName; the archive is written there before the
						// popup uses it.
						File dest = settings.storage.tempFile(StringUtils.slugify(k.name) + FileImporter.hiddenDirName);
						SettingsManager.exportArchive(k, dest, settings.storage);
						return dest;
					}

					@Override public void exportTo(File file, ExportPopup.TempFileDeleter deleter) {
						store.importProfile(file, deleter);
					}
				}).show();
			}
		}

		private void confirmLoad(SettingsInfo k, Action then) {
			MessageDialog b = new MessageDialog(screenMgr, "Load settings " + k.name + "?");
			b.setTitle("Load settings");
			b.setDefaultButton("Yes", (i) -> {
				// The reload runs on the main thread through the bus, and then runs only when the
				// reload did not throw.
				settings.bus.runOnMain(() -> {
					try {
						settings.saver.reloadScoped(k, selectedScopes, true);
						then.exec();
					} catch (IOException | AggregateException e) {
						MessageDialog.createError(screenMgr, "Load failed", e.getMessage()).show();
					}
				});
			});
			b.setPositiveButton("No", null);
			b.show();
		}

		@Override public Comparator<RowEntry<Holder<ScopeEntry>>> columnComparator(int column, boolean dir) {
			// This makes Modified sort by the stored timestamp, not by the displayed relative-time
			// text.
			if (column == 1) return (a, b) -> {
				// Timestamps are compared as longs; GridTable reverses the order itself for descending.
				return Long.compare(a.value.get().settingsEntry.timestamp, b.value.get().settingsEntry.timestamp);
			};
			return table.selectionChanged.getComparator(column, dir);
		}

		@Override public void onBoundsChanged() {
			DockLayout dock = new DockLayout(Metrics.gap);
			// Below 570 dp, autosave and cross-mixer share a row above the scope group; otherwise
			// all three sit in one row. In both cases the table fills the center.
			if (boundsWidth < Metrics.dp * 570) {
				LinearLayout col = new ColumnLayout(0, Metrics.gap);
				LinearLayout row = new HorizontalLayout(0, Metrics.gap);
				row.addChild(autosaveOption);
				row.addChild(crossMixerOption);
				col.addChild(row.build());
				col.addChild(saveLoadGroup);
				dock.setTop(col.build());
			} else {
				LinearLayout row = new HorizontalLayout(0, Metrics.gap);
				row.addChild(autosaveOption);
				row.addChild(saveLoadGroup);
				row.addChild(crossMixerOption);
				dock.setTop(row.build());
			}
			dock.center = table;
			dock.build().layout(originX, originY, boundsWidth, boundsHeight);
		}

		@Override public boolean matches(Holder<ScopeEntry> h) {
			// No rows are filtered out.
			return true;
		}

		@Override public void onItemChosen(ScopeEntry h) {
			// Choosing an item acts like the Load/Import menu action.
			handleMenuAction(0, h);
		}

		@Override public void handleAction(int x, ScopeEntry h) {
			handleMenuAction(x, h);
		}
	}

	/**
	 * Deletes either the selected scopes of one bundle, through the saver, or the whole bundle. On
	 * an IOException it shows an error and skips the table reload.
	 */
	static final class DeleteAction implements ClickListener {
		private final ScreenManager context;
		private final MixService settings;
		private final SettingsInfo entry;
		private final boolean scopedOnly;
		private final ScopeTab owner;

		DeleteAction(ScreenManager context, MixService settings, ScopeTab owner, SettingsInfo entry, boolean scopedOnly) {
			this.context = context;
			this.settings = settings;
			this.entry = entry;
			this.scopedOnly = scopedOnly;
			this.owner = owner;
		}

		@Override
		public void onClick(int buttonIndex) {
			try {
				if (scopedOnly) this.settings.saver.deleteScope(entry, owner.selectedScopes);
				else SettingsManager.deleteSettings(entry);
			} catch (IOException e) {
				MessageDialog.createError(context, "Delete failed", e.getMessage()).show();
				return;
			}
			this.owner.table.load();
		}
	}

	/**
	 * Saves the owner's selected scopes, together with the current console context, under the
	 * given name, and reloads the table on success.
	 */
	static final class SaveAction implements ClickListener {
		private final ScopeTab owner;
		private final ScreenManager context;
		private final MixService settings;
		private final String name;
		private final boolean overwrite;

		SaveAction(ScreenManager context, MixService settings, ScopeTab owner, boolean overwrite, String name) {
			this.owner = owner;
			this.context = context;
			this.settings = settings;
			this.name = name;
			this.overwrite = overwrite;
		}

		@Override public void onClick(int buttonIndex) {
			PartBase part = this.settings.console.getContext();
			try {
				// createSettings throws its IOException undeclared.
				if (false) {
					throw (IOException) null;
				}
				this.settings.saver.createSettings(name, owner.selectedScopes, part, overwrite, true);
			} catch (IOException | LoadException e) {
				MessageDialog.createError(context, "Save failed", e.getMessage()).show();
				return;
			}
			this.owner.table.load();
		}
	}

	/**
	 * One Widget per revision, in the same order as handles. updateChecks expects children and
	 * handles to have the same size.
	 */
	static final class ScopeCheckList extends ActorGroup<Widget> {
		final List<Revision> handles;

		public ScopeCheckList(ScreenManager context, List<Revision> handles) {
			super(context);
			this.handles = handles;
			for (Revision h : handles) addChild(new Widget(context, keyOf(h)));
		}

		public void updateChecks(ScopeEntry mixerEntry) {
			for (int i = 0; i < handles.size(); i++) {
				Widget w = children.get(i);
				// A widget is visible only when the entry's scope set contains that revision's
				// number.
				w.setVisible(mixerEntry.settingsEntry.scopes.contains(handles.get(i).number));
			}
		}

		@Override public void onBoundsChanged() {
			LinearLayout row = new HorizontalLayout(0, 0);
			for (Widget c : children) row.addChild(c);
			row.build().layout(originX, originY, boundsWidth, boundsHeight);
		}
	}

	/**
	 * Table row: column 0 goes to playButton, the middle columns to Labels, and the last column to
	 * the scope check list. Its play icon marks the row whose name equals the preset's default
	 * name.
	 */
	static final class ScopeRow extends Table implements DataListener {
		private final ScopeCheckList mixerRow;
		private final ScrollText playButton;
		private Model<String> boundValue;

		public ScopeRow(ScreenManager context, int i, Column[] columns, List<Revision> handles) {
			super(context, i);

			playButton = new ScrollText(context, "", "play", 1, 3);
			playButton.iconScale = .5f;
			addChild(playButton);
			// Labels are made for columns 1 to length-2, so with four columns, children 1 and 2
			// are Labels and child 3 is the check list.
			for (int j = 1; j < columns.length - 1; j++) {
				addChild(new Label(context, "", 1, 3));
			}
			mixerRow = new ScopeCheckList(context, handles);
			addChild(mixerRow);
		}

		private void bindRow(Model[] allColumns, RowEntry<Holder<ScopeEntry>> h) {
			super.setHeaders(allColumns, h);
			// list name
			playButton.setDataSource(allColumns[0]);

			// remaining text columns
			for (int i = 1; i < allColumns.length; i++) {
				Label lb = (Label)children.get(i);
				lb.setDataSource(allColumns[i]);
			}

			// scopes
			ScopeEntry mixerEntry = h.value.get();
			mixerRow.updateChecks(mixerEntry);

			// update selected indicator
			boundValue = h.value.get().layer.defaultName;
			// The row follows changes to the default name through dataChanged; dispose detaches it
			// from the last bound model.
			boundValue.addListener(this);
			updateSelection(boundValue.getValue());
		}

		@Override public void dispose() {
			super.dispose();
			if (boundValue != null) boundValue.removeListener(this);
		}

		private void updateSelection(String value) {
			// Compares this row's bundle name with the given default name.
			boolean b = ((ScopeEntry)((Holder) ((RowEntry) this.data).value).get()).getName().equals(value);
			playButton.icon.setVisible(b);
		}

		@Override public void setHeaders(Model[] allColumns, Object h) {
			bindRow(allColumns, (RowEntry<Holder<ScopeEntry>>)h);
		}

		@Override public void dataChanged(Object d, Object d1) {
			updateSelection((String)d);
		}
	}

	/**
	 * A settings bundle as shown in the table. scoped is true for bundles of the current saver, or
	 * in show-all mode for the mixer and output matching the console context.
	 */
	static final class ScopeEntry implements Named {
		/**
		 * Entry from manager.
		 */
		public final SettingsInfo settingsEntry;

		public final AppSettings layer;

		public final boolean scoped;

		ScopeEntry(SettingsInfo settingsEntry, AppSettings layer, boolean scoped) {
			this.settingsEntry = settingsEntry;
			this.layer = layer;
			this.scoped = scoped;
		}

		@Override public String getName() {
			return settingsEntry.name;
		}
	}

	/**
	 * Maps revision numbers 0 to 4 to fixed keys used for labels and widgets. Any other number
	 * gives null.
	 */
	static String keyOf(Revision r) {
		if (r.number == 0) return "layers";
		if (r.number == 1) return "layout";
		if (r.number == 2) return "midi";
		if (r.number == 3) return "wing_ch_0102";
		if (r.number == 4) return "macros";
		return null;
	}
}
