package blob.license;

import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.licensing.LicenseInfo;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.popup.OptionPopup;
import blob.screen2.ScreenManager;
import blob.tabpanel.LayoutPanel;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The license list of the license tabs: one row per license with its name, state and expiry, on
 * three tabs (all, active, not active). Clicking a row offers the actions of the license, which go
 * back to the tab's listener as action types: 1 activate, 3 details, 2 deactivate, 4 drop the
 * local copy.
 *
 * @param <T> the value the license entries carry
 */
public final class PurchasePanel<T> extends LayoutPanel implements RowListener<RowEntry<LicenseInfo<T>>>, DataListener {

	private static final TabItem[] TABS = { new TabItem(0, "All"), new TabItem(1, "Active"), new TabItem(2, "Not active") };

	private final GridTable<RowEntry<LicenseInfo<T>>> table;
	private final Model<Integer> tab;
	private List<LicenseInfo<T>> items = new ArrayList<>();
	private ItemListener<LicenseInfo<T>> listener;

	public PurchasePanel(ScreenManager context, Model<Integer> tab) {
		super(context, new TabBar(context, TABS));
		this.tab = tab;
		table = new SelectableList<>(context);
		table.setColumns(new Column("License", true, 3.0f), new Column("State", true, 1.0f), new Column("Expires", true, 1.0f));
		table.listener = this;
		addChild(table);
		layout.setSelectionModel(tab);
		tab.addListener(this);
	}

	/**
	 * The text on the purchase line of a license's details: 0 for a license that runs out, 1 for
	 * one that does not.
	 */
	public static String describeFilter(int kind) {
		return kind == 0 ? "Time-limited license" : "Perpetual license";
	}

	/** Shows the licenses; the listener gets the actions picked on them. */
	public final void setData(List<LicenseInfo<T>> items, ItemListener<LicenseInfo<T>> listener) {
		this.items = new ArrayList<>(items);
		this.listener = listener;
		refresh();
	}

	private void refresh() {
		final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		final int shown = tab.getValue() == null ? 0 : tab.getValue();
		RowList<LicenseInfo<T>> rows = new RowList<>();
		for (LicenseInfo<T> item : items) {
			boolean active = item.flags == 2;
			if ((shown == 1 && !active) || (shown == 2 && active)) continue;
			rows.addRow(item, item.userId == null ? "" : item.userId, active ? "Active" : "Not active",
					item.expiryDate == null ? "" : dateFormat.format(item.expiryDate));
		}
		table.setModel(rows);
		if (boundsWidth > 0) onBoundsChanged();
	}

	@Override
	protected final void layoutBounds(float x, float y, float w, float h) {
		table.layout(x, y, w, h);
	}

	@Override
	public final void onItemClick(int index, RowEntry<LicenseInfo<T>> row) {
		showActions(row.value);
	}

	@Override
	public final void onItemSelected(int index, RowEntry<LicenseInfo<T>> row) {
		showActions(row.value);
	}

	private void showActions(final LicenseInfo<T> item) {
		if (listener == null) return;
		final boolean active = item.flags == 2;
		final String[] labels = active ? new String[] { "Details", "Deactivate", "Remove from this device" }
				: new String[] { "Activate", "Details", "Remove from this device" };
		final int[] types = active ? new int[] { 3, 2, 4 } : new int[] { 1, 3, 4 };
		new OptionPopup(screenMgr, item.userId == null ? "License" : item.userId, labels,
				i -> listener.itemChanged(types[i], item)).show();
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		refresh();
	}
}
