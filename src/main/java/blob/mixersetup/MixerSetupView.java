/*
 * A mixer menu whose automix hook adds one "Mixer Setup" item to the given menu, passing fixed
 * arguments.
 */
package blob.mixersetup;

import blob.menu.MixerMenu;
import blob.screen2.ScreenManager;
import blob.menu3.MenuItem;

public final class MixerSetupView extends MixerMenu {

    @Override
    public final void addAutomixItem(MenuItem menu) {
        menu.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }

    public MixerSetupView(ScreenManager view) {
        super(view);
    }
}
