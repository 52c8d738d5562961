/*
 * Mixer menu that adds Mixer Setup and USB Player entries, and reports delay as enabled when the
 * first channel has a delay.
 */
package blob.mixersetup2;

import blob.menu.MixerMenu;
import blob.menu3.MenuItem;
import blob.screen2.ScreenManager;

public final class MixerSetupDescriptor extends MixerMenu {
	public MixerSetupDescriptor(final ScreenManager p) {
		super(p);
	}
	
	@Override
	public final void addAutomixItem(final MenuItem p) {
		p.addItem(0x23, "Mixer Setup", "wing_ch_0005", 2);
		p.addItem(0x1C, "USB Player", "usb_stick", 2);
	}
	
	@Override
	public final boolean isDelayEnabled() {
		return channel.channels[0].delay != null;
	}
}
