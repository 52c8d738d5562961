/*
 * Menu page that adds three entries, with ids 50, 28 and 51. It handles selection of the Bluetooth
 * entry itself and leaves every other id to the base page.
 */
package blob.routing21;

import blob.atlas.PathPrefix;
import blob.mixer7.MenuPage;
import blob.menu3.MenuItem;
import blob.screen2.ScreenManager;

/** Menu with the Automix, Recorder and Bluetooth entries. */
public final class InputRegistry extends MenuPage {
    public InputRegistry(final ScreenManager context) {
        super(context);
    }

    @Override
    public final void addAutomixItem(final MenuItem root) {
        root.addItem(50, "Automix", PathPrefix.PREFIX, 0);

        root.addItem(28, "Recorder", "usb_stick", 2);
        root.addItem(51, "Bluetooth", PathPrefix.PREFIX, 2);
    }

    @Override
    public final boolean onMenuItem(final int itemId, final blob.scene5.Actor source) {
        // The Bluetooth entry opens item 152.
        if (itemId == 51) {
            context.setScreen(context.getScreen(152));
        } else {
            return super.onMenuItem(itemId, source);
        }

        // True is returned only on the Bluetooth branch; for any other id the base class's answer
        // is passed through.
        return true;
    }
}
