/*
 * Extends the automix item list: after the inherited items it adds Play/Rec only when the channel
 * has plugins, then always adds Mixer Setup.
 */
package blob.mixer7;

import blob.menu.MixerMenu;
import blob.menu3.MenuItem;
import blob.screen2.ScreenManager;

public class MenuPage extends MixerMenu {
    public MenuPage(ScreenManager screen) {
        super(screen);
    }

    @Override
    public void addAutomixItem(MenuItem menu) {
        super.addAutomixItem(menu);
        if(this.channel.plugins.length > 0) {
            menu.addItem(28, "Play/Rec", "usb_stick", 2);
        }

        menu.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }
}
