package blob.settings4;

import blob.factory6.BaseComponent;
import blob.config5.GlobalSettings;
import blob.popup.MessageDialog;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.log3.Log;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.afs.ProjectScreen;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;

/**
 * Network interfaces page
 * 
 *
 */
public final class InterfacesPage extends BaseComponent implements RowListener {
	/** Net interfaces */
	private List<NetInterface> interfaces;

	/**
	 * Create page
	 * 
	 * @param screen the screen for the page
	 */
	public InterfacesPage(final DesktopScreen screen) {

		super(screen, 43);
	}

	@Override
	public final void load() {
		super.layout.showMessage("Network");
		super.layout.showWarning("Interfaces");

		try {
			// listInterfaces throws its SocketException undeclared.
			if (false) {
				throw (SocketException) null;
			}
			this.interfaces = NetUtils.listInterfaces(true);
		} catch (final SocketException se) {
			MessageDialog.create(super.layout,
					"Error",
					"Could not get nics: " + se.getMessage()
			).show();
			// If listing fails, no panel is shown and interfaces keeps its previous value.
			return;
		}

		showInterfacePanel();
	}

	@Override
	public final void unload() {
		// Settings are saved each time the page unloads, so an override change persists even if it
		// was never confirmed anywhere else.
		try {
			// scheduleSave throws its IOException undeclared.
			if (false) {
				throw (IOException) null;
			}
			super.service.platform.scheduleSave();
		} catch (final IOException ioe) {
			Log.log(super.layout, "Could not save settings: " + ioe.getMessage(),
					0);
		}
	}

	@Override
	public final boolean shouldAttach() {

		return false;
	}

	/**
	 * Process selection of interface
	 * 
	 * @param entry Selected row
	 */
	private void onInterfaceSelected(final RowEntry<NetInterface> entry) {
		final String name = entry.value.name;

		// If the interface is already the override, clear it
		if (name.equals(super.service.platform.nic)) {
			super.service.platform.nic = null;
			showInterfacePanel();
			return;
		}

		final MessageDialog warning = new MessageDialog(super.layout);
		warning.setTitle("Change default network");
		warning.setMessage(
				"This will change the default network.\n" + "Continue?"
		);

		warning.setPositiveButton("Yes",
				(id) -> {
					super.service.platform.nic = name;
					showInterfacePanel();
				}
		);

		warning.setNegativeButton("No", null);

		warning.show();
	}

	/**
	 * Recreate panel with interface entries
	 */
	private void showInterfacePanel() {

		// A new panel is built on each call rather than updating the table that is already shown.
		final InterfacesPanel panel = new InterfacesPanel(super.layout);

		panel.populate(this.interfaces, super.service.platform, this);

		super.layout.handleSelectionOf(panel);
	}

	@Override
	public final void onItemClick(final int tableId, final Object id) {
		final RowEntry<NetInterface> entry = (RowEntry<NetInterface>) id;
	}

	@Override
	public final void cellClicked(final int id, final int action, final Object i) {

		final RowEntry<NetInterface> entry = (RowEntry<NetInterface>) i;
	}

	@Override
	public final void rowAdded(final int tableId, final Object id) {
		final RowEntry<NetInterface> entry = (RowEntry<NetInterface>) id;
		// Only a long click changes the selection; plain clicks and item actions do nothing.
		onInterfaceSelected(entry);
	}

	/**
	 * Panel holding interface descriptions
	 * 
	 *
	 */
	static final class InterfacesPanel extends ActorPanel {
		/** Interface entries */
		private final SelectableList<RowEntry<NetInterface>> interfaceTable;

		/** Additional note */
		private final Label note;

		/**
		 * Create panel
		 * 
		 * @param screenManager Screen to add the panel to
		 */
		InterfacesPanel(final ScreenManager screenManager) {
			super(screenManager);

			this.interfaceTable = new SelectableList<>(super.screenMgr);

			// Information note
			this.note = new Label(
					super.screenMgr,
					"Make sure the currently used interface is marked as 'Primary'.\n"
					+ "If not you can override it by clicking on the entry.",
					1,
					1
			);

			// The column widths add up to 1.0.
			this.interfaceTable.setColumns(
					new Column[]{new Column("Interface", true, 0.4F),
							new Column("IP", true, 0.2F),
							new Column("Subnet", true, 0.2F),
							new Column("Primary", true, 0.1F),
							new Column("Override", true, 0.1F)
					}
			);

			// Add panel to available components
			super.addChild(this.interfaceTable);
			super.addChild(this.note);
		}

		/**
		 * Populate interface entries
		 * 
		 * @param interfaces Available net interfaces
		 * @param settings Global settings
		 * @param listener Listener to handle clicks on entries
		 */
		public final void populate(
				final List<NetInterface> interfaces,
				final GlobalSettings settings,
				final InterfacesPage listener) {

			// Update listener
			this.interfaceTable.listener = listener;

			// Show on widget
			final RowList data = new RowList<>();

			for (final NetInterface nic : interfaces) {
				data.addRow(
						nic,
						nic.name + " (" + nic.displayName + ")",
						NetUtils.intToString(NetUtils.bytesToInt(nic.ipBytes)),
						NetUtils.intToString(NetUtils.bytesToInt(nic.mask)),
						(NetUtils.isUsable(nic)
								? "Yes"
								: ""
						),
						(nic.name.equals(settings.nic)
								? "Yes"
								: ""
						)
				);
			}

			this.interfaceTable.setModel(data);
		}

		@Override
		public final void onBoundsChanged() {
			final DockLayout layout = new DockLayout(Metrics.spacing);
			this.note.setPreferredHeight(Metrics.unitHeight);

			layout.setBottom(this.note);
			layout.center = this.interfaceTable;

			layout.setBounds(this.originX, this.originY, this.boundsWidth,
					this.boundsHeight);
		}
	}
}
