/*
 * Adds one "Setup" menu entry with id 0, and on event 0 replaces the layout's screen with a new
 * UsbPlayerScreen; any other event id returns false.
 */
package blob.usbplayer2;

import blob.scene5.Actor;
import blob.ply.PlyPanel;
import blob.menu3.MenuItem;
import blob.screen.DesktopScreen;

public final class UsbPlayerMenu extends PlyPanel {

    public UsbPlayerMenu(DesktopScreen desktop) {
        super(desktop);
    }

    @Override
    public final boolean handleEvent(int i, Actor actor) {
        if(i == 0) {
            layout.setScreen(new UsbPlayerScreen(app));
            return true;
        }
        return false;
    }

    @Override
    public final void handleMenu(MenuItem menuItem) {
        menuItem.addItem(0, "Setup", "gear", 0);
    }
}
