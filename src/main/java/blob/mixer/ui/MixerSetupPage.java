package blob.mixer.ui;

import blob.menu3.MenuItem;
import blob.menu.MixerMenu;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabItem;

public final class MixerSetupPage extends MixerMenu {
	public MixerSetupPage(ScreenManager browser) {
		super(browser);
	}

	/**
	 * The tabs of the mixer setup page that this menu opens (screen 75): General and Monitor,
	 * each with its screen id, title, target key and icon.
	 */
	public static TabItem[] presets() {
		TabItem general = new TabItem(75, "General", "consoleSetup");
		general.style = "gear";
		TabItem monitor = new TabItem(65, "Monitor", "monitor");
		monitor.style = "wing_ch_0602";
		return new TabItem[] {general, monitor};
	}

	@Override
	public final void addAutomixItem(MenuItem items) {
		super.addAutomixItem(items);

		// Runs after the inherited items, so this entry goes after whatever the base class adds.
		items.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
	}
}
