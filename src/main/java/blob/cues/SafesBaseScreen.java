/*
 * Base of the two safes pages. load shows the "Show" message and builds the page's table lazily,
 * but only when the mixer's channel DSP is a ShowController. Each page tab id is also its screen
 * id. The screen adds a Reset menu item whose action calls the table's release. unload disposes
 * the table, so the next load creates a new one.
 */
package blob.cues;

import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.menu3.MenuItem;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.shows.ShowController;
import blob.tabpanel.LayoutPanel;
import blob.ui.tabs.TabItem;

public abstract class SafesBaseScreen extends BaseComponent {
	
	SafesBaseScreen(DesktopScreen context, int id) {
		super(context, id);
	}

	/**
	 * Table that is shown on this page.
	 */
	public static abstract class SafesTableBase extends LayoutPanel {
		
		/**
		 * The ids 115 and 114 are the screen ids passed by ChannelSafesScreen and
		 * ChannelSafesDetailScreen, so both pages show the same tab bar.
		 */
		private final static TabItem[] TABS = new TabItem[] { 
				new TabItem(115, "Params"),
				new TabItem(114, "Channel")
		};
		
		public SafesTableBase(ScreenManager context) {
			super(context, TABS);
		}
		
		public abstract void release();

	}

	/**
	 * The table is created on the first successful load, reused by later loads and dropped by
	 * unload.
	 */
	private SafesTableBase table;

	protected abstract SafesTableBase createTable(ShowController sceneData);

	@Override
	public void load()
	{
		layout.showMessage("Show");
		
		// When the DSP is not a ShowController, including when it is null, the content is cleared
		// and no table is built.
		if (!(mixer.channelDsp instanceof ShowController)) {
			layout.clearContent();
			return;
		}
		
		ShowController copyProvider = (ShowController) mixer.channelDsp;
		// Later loads reuse the table built from the controller seen on the first load, until
		// unload clears it.
		if (table == null) {
			table = createTable(copyProvider);
		}
		
		layout.handleSelectionOf(table);		
	}
	
	@Override
	public final void handleMenu(MenuItem actions) {
		// Action id 17 must match the case handled in onMenuItem.
		actions.addItem(17, "Reset", "undo", 0);
	}

	@Override
	public final boolean onMenuItem(int actionId, Actor target) {
		switch (actionId) {
		case 17:
			// Reset before any table exists does nothing.
			if (table != null) {
				table.release();
			}
			return false;
			
		default:
			return false;
		}
	}

	@Override
	public final void unload() {
		if (table != null) {
			table.dispose();
			// Setting this to null makes the next load call createTable again.
			table = null;
		}
	}
	
	
}
