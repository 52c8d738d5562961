/*
 * Account menu screen that lists stored items under three tabs and imports the item of a removed
 * row through the account manager. The three toggles are bound to one integer model, selectedTab,
 * and the screen listens to it, so every tab change, including one from setMode, rebuilds the
 * table through fillTable. setItems must supply the data first, since fillTable does nothing while
 * items or settingsList is null. Rows are built on the main thread by fillList. The table's
 * row-removed event runs the import that matches the current tab.
 */
package blob.ade;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.account.AccountManager;
import blob.account.AccountMenuScreen;
import blob.adapter2.DataAdapter;
import blob.model2.ConsoleItem;
import blob.model2.ConsoleItemList;
import blob.model2.SettingsBundle;
import blob.model2.StoredItem;
import blob.timing2.SyncRunnable;
import blob.base2.IntMatchBinding;
import blob.buttons.ToggleButton;
import blob.popup.MessageDialog;
import blob.grid.CellProvider;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class BookmarksScreen extends AccountMenuScreen implements RowListener, DataListener {
	private final GridTable<RowEntry<StoredItem>> listRows = new SelectableList<>(screenMgr);
	private final ToggleButton settingsTab = new ToggleButton(screenMgr, "Settings");
	private final ToggleButton presetsTab = new ToggleButton(screenMgr, "Presets");
	private final ToggleButton themesTab = new ToggleButton(screenMgr, "Themes");
	/**
	 * Presets, shown for tab 1 and also for any tab value other than 0 or 2.
	 */
	private List<ConsoleItem> items = new ArrayList<>();
	private List<ConsoleItem> otherItems = new ArrayList<>();
	private SettingsBundle settingsList;
	/**
	 * Tab index shared through IntMatchBinding by the three toggles: 0 settings, 1 presets, 2
	 * themes.
	 */
	private final Model<Integer> selectedTab = DataAdapter.of(0);
	private final Label hint2 = new Label(screenMgr, "This list shows all your bookmarked items");

	public BookmarksScreen(ScreenManager w, AccountManager manager) {
		super(w, manager);
		listRows.listener = this;
		setTitle("My settings");
		addChild(hint2);
		addChild(listRows);
		addChild(settingsTab);
		addChild(presetsTab);
		addChild(themesTab);
		settingsTab.bind(new IntMatchBinding(selectedTab, 0));
		presetsTab.bind(new IntMatchBinding(selectedTab, 1));
		themesTab.bind(new IntMatchBinding(selectedTab, 2));
		selectedTab.addListener(this);
	}

	public final void setMode(int mode) {
		// Passing this as the source does not stop dataChanged, which ignores the source, so the
		// table is still rebuilt.
		selectedTab.setValue(mode, this);
	}

	public final void setItems(SettingsBundle settingsList, ConsoleItemList presets,
			ConsoleItemList themes) {
		this.items = presets.items;
		this.otherItems = themes.items;
		this.settingsList = settingsList;
		fillTable(selectedTab.getValue());
	}

	@Override
	public final float contentWidthFor(float spaceH) {
		// Takes 70% of the offered width; for example, 1000 gives 700.
		return spaceH * .70f;
	}

	@Override
	public final float contentHeightFor(float prefWidth, float prefH) {
		return prefH * .85f;
	}

	@Override
	public final void layoutContent(float x, float y, float width, float height) {
		// Hint across the top, the tab toggles stacked in a column on the left, and the table
		// filling the centre.
		DockLayout dock = new DockLayout(Metrics.gap);
		dock.stackMode = 1;
		dock.setTop(hint2);
		LinearLayout col = new ColumnLayout(0, Metrics.gap);
		col.addChild(settingsTab);
		col.addChild(presetsTab);
		col.addChild(themesTab);
		dock.setLeft(col.build());
		dock.center = listRows;
		dock.build().layout(x, y, width, height);
	}

	private void fillMenu(RowEntry<StoredItem> row) {
		final int m = selectedTab.getValue();
		final StoredItem item = row.value;

		try {
			// Tab 0 imports directly; tabs 1 and 2 pass afterAction along, which stays null unless
			// a caller assigns it.
			if (m == 0) {
				accountManager.importItem(item);
			} else if (m == 1) {
				accountManager.importPreset(item, afterAction);
			} else {
				accountManager.importTheme(item, afterAction);
			}
		} catch (IOException ex) {
			// An IOException from any import is shown in an error dialog instead of propagating.
			MessageDialog.createError(screenMgr, "IO error", ex.getMessage()).show();
		}

	}

	private void fillTable(Integer m) {
		// Nothing is shown until setItems has supplied both lists.
		if (items != null && settingsList != null) {
			java.text.DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
			if (m == 0) {
				listRows.setColumns(new Column[] {
						new Column("Name", true, .4f),
						new Column("Creator", true, .3f),
						new Column("Updated", true, .3f)
				});
				listRows.comparatorProvider =
						(col, asc) -> {
							// The Updated column sorts by the stored long timestamp rather than
							// its formatted text; other columns use the table's default
							// comparator.
							if (col == 2)
								return (r1, r2) -> Long.compare(r1.value.updated, r2.value.updated);
							return listRows.getComparator(col, asc);
						};
				fillList(settingsList.settings,
						(m2) -> new String[] {
								m2.name,
								m2.owner.name,
								formatter.format(new Date(m2.updated))
						});
			} else {
				// Tab 1 keeps presets and tab 2 switches to themes; for example, m = 3 falls
				// through to the presets list.
				List<ConsoleItem> listArr = items;
				if (m == 2)
					listArr = otherItems;
				listRows.setColumns(new Column[] {
						new Column("Name", true, .4f),
						new Column("Type", true, .3f),
						new Column("Console", true, .3f),
						new Column("Creator", true, .3f),
						new Column("Updated", true, .3f)
				});
				listRows.comparatorProvider =
						(col, asc) -> {
							if (col == 4)
								return (r1, r2) -> Long.compare(r1.value.updated, r2.value.updated);
							return listRows.getComparator(col, asc);
						};
				fillList(listArr,
						(m2) -> new String[] {
								m2.name,
								m2.typeStr,
								m2.consoleModel,
								m2.owner.name,
								formatter.format(new Date(m2.updated))
						});
			}
		}
	}

	private <T extends StoredItem> void fillList(List<T> bundle, CellProvider<T> callback) {
		// The list is read and the rows are built inside the runnable on the main thread, then
		// installed with one setModel call. Each row holds its item and the cells from callback.
		new SyncRunnable(() -> {
			final int numItems = bundle.size();
			final RowList<T> rows = new RowList<>();
			for (int i = 0; i < numItems; i++) {
				final T item = bundle.get(i);
				rows.addRow(item, callback.get(item));
			}
			listRows.setModel(rows);
		}).runOnMainThread();
	}

	@Override
	public final void rowAdded(int i, Object row) {
		final RowEntry<StoredItem> item = (RowEntry<StoredItem>) row;
	}

	@Override
	public final void cellClicked(int rowIndex, int cellIndex, Object row) {
		final RowEntry<StoredItem> item = (RowEntry<StoredItem>) row;
	}

	/**
	 * Removing a row from the table imports its item according to the current tab.
	 */
	@Override
	public final void rowRemoved(int i, Object row) {
		fillMenu((RowEntry<StoredItem>) row);
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		// Fires on each selectedTab change, for example from setMode, and rebuilds the columns,
		// comparator and rows for the new tab.
		fillTable((Integer) value);
	}

	public Runnable afterAction;
}
