/*
 * Extends the base mixer menu with entries for the output matrix, offline scenes, automix, USB
 * player and mixer setup, and handles two of those ids itself.
 */
package blob.xair;

import blob.scene5.Actor;
import blob.icons.Icons;
import blob.menu.MixerMenu;
import blob.menu3.MenuItem;
import blob.screen2.ScreenManager;
import blob.usb.UsbMixerModel;

/**
 * Main menu with the routing, scene and setup entries.
 */
public final class OutputMenu extends MixerMenu {
    public OutputMenu(final ScreenManager context) {
        super(context);
    }

    @Override
    public final void addMatrixItems(MenuItem menu) {
        super.addMatrixItems(menu);
        // Id 20 is the one onMenuItem turns into page 105.
        menu.addItem(20, "Output Matrix", "routing", 2);
    }

    @Override
    public final void addSceneItems(MenuItem menu) {
        super.addSceneItems(menu);
        menu.addItem(34, "Offline Scenes", Icons.NONE, 2);
    }

    @Override
    public final void addAutomixItem(MenuItem menu) {
        // Ids 50 and 28 are not matched in onMenuItem, so, like 34, they go to the base class
        // there.
        menu.addItem(50, "Automix", Icons.NONE, 2);
        // the USB player entry is only offered when the mixer supports it
        if (channel instanceof UsbMixerModel) {
            menu.addItem(28, "USB Player", "usb_stick", 2);
        }
        menu.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }

    @Override
    public final boolean isDelayEnabled() {
        return false;
    }

    @Override
    public final boolean onMenuItem(int id, Actor event) {
        switch (id) {
            case 20:
                // Pages 105 and 75 are the OutputPage and SystemPage that ComponentFactory builds.
                context.setScreen(context.getScreen(105));
                return true;
            case 35:
                context.setScreen(context.getScreen(75));
                return true;
            default:
                return super.onMenuItem(id, event);
        }
    }
}
