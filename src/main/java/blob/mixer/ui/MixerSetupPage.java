package blob.mixer.ui;

import blob.menu3.MenuItem;
import blob.menu.MixerMenu;
import blob.screen2.ScreenManager;

public final class MixerSetupPage extends MixerMenu {
	public MixerSetupPage(ScreenManager browser) {
		super(browser);
	}

	@Override
	public final void addAutomixItem(MenuItem items) {
		super.addAutomixItem(items);

		// Runs after the inherited items, so this entry goes after whatever the base class adds.
		items.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
	}
}
