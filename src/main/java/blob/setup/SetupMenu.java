/*
 * Customizes the mixer menu: it adds an offline scenes item after the inherited scene items and
 * supplies two items of its own, ids 28 and 35, which open screens 201 and 75.
 */
package blob.setup;

import blob.atlas.PathPrefix;
import blob.menu.MixerMenu;
import blob.menu3.MenuItem;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class SetupMenu extends MixerMenu {
    public SetupMenu(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    public final void addSceneItems(MenuItem menuItem) {
        super.addSceneItems(menuItem);
        menuItem.addItem(34, "Offline Scenes", PathPrefix.PREFIX, 2);
    }

    @Override
    public final void addAutomixItem(MenuItem menuItem) {
        // super.addAutomixItem is not called, so these two items are all this method adds.
        menuItem.addItem(28, "Qu-Drive", "usb_stick", 2);
        menuItem.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }

    @Override
    public final boolean onMenuItem(int id, Actor actor) {
        switch (id) {
            default:
            return super.onMenuItem(id, actor);
            case 28:
                context.setScreen(context.getScreen(201));
                return true;
            case 35:
                context.setScreen(context.getScreen(75));
                return true;
        }
    }
}
