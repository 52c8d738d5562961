/*
 * Screen 67, USB playback. load refreshes the transport's player, sets the title, and shows a
 * MixerView for the first player device, or clears the content when there is none. The menu gets a
 * Setup item with id 0, and that id switches to screen 119, ConfigScreen.
 */
package blob.usbplayer;

import blob.controller.ScreenController;
import blob.scene5.Actor;
import blob.factory6.BaseComponent;
import blob.menu3.MenuItem;
import blob.mixer4.MixerView;
import blob.screen.DesktopScreen;
import blob.player2.PlayerDevice;

public final class UsbPlayerScreen extends BaseComponent {

    private MixerView player;

    public UsbPlayerScreen(DesktopScreen ui) {
        super(ui, 67);
    }


    @Override
    public final void load() {

        mixer.getTransport().getPlayer().refresh();

        layout.showMessage("USB Player");
        // Clears the warning line, which ConfigScreen sets to "Config".
        layout.showWarning((String) null);

        PlayerDevice[] devices = mixer.plugins;
        if (devices.length == 0) {
            layout.clearContent();
            return;
        }

        // A new view is made on each load; unload disposes it and clears the field.
        player = new MixerView(layout);
        player.applyState(devices[0]);

        layout.handleSelectionOf(player);
    }


    @Override
    public final void unload() {
        if (player != null) {
            player.dispose();
            player = null;
        }
    }

    @Override
    public final void handleMenu(MenuItem menu) {
        // Item id 0 is the id onAction checks for.
        menu.addItem(0, "Setup", "gear", 0);
    }

    @Override
    public final boolean onAction(int id, Actor actor) {
        if (id == 0) {
            // opens the config screen
            ScreenController page = context;
            layout.setScreen(page.create(119));
            return true;
        }
        return false;
    }


}
