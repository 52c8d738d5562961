/*
 * Adds a Mixer Setup entry to the automix part of the mixer menu and handles the action it raises.
 */
package blob.fxmixer;

import blob.menu.MixerMenu;
import blob.menu3.MenuItem;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;

/**
 * Mixer menu with an entry that opens the mixer setup screen.
 */
public final class SetupView extends MixerMenu {

    public SetupView(ScreenManager context) {
        super(context);
    }

    @Override
    public final void addAutomixItem(MenuItem menu) {
        menu.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }

    @Override
    public final boolean handleAction(int identifier, Actor source) {
        // Id 35 matches the item added above; it switches the context to screen 61 and reports the
        // action handled, while other ids go to the base menu.
        if (identifier == 35) {
            this.context.setScreen(this.context.getScreen(61));
            return true;
        }
        return super.handleAction(identifier, source);
    }
}
