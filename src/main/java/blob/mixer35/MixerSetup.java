/*
 * Menu that keeps the inherited automix items and appends a "Mixer Setup" entry after them.
 */
package blob.mixer35;

import blob.menu3.MenuItem;
import blob.menu.MixerMenu;
import blob.screen2.ScreenManager;

public final class MixerSetup extends MixerMenu
{
	public MixerSetup(ScreenManager screen)
	{
		super(screen);
	}

	@Override
	public final void addAutomixItem(MenuItem menu)
	{
		super.addAutomixItem(menu);
		
		menu.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
	}
}
