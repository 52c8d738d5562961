/*
 * Extends the mixer menu with device-specific entries and routes their ids to screens. The add
 * methods append items after the superclass items, and onMenuItem maps each added id to a screen
 * number through context. An added id that is missing from the switch falls through to the
 * superclass handler.
 */
package blob.wingdevice;

import blob.atlas.PathPrefix;
import blob.menu.MixerMenu;
import blob.menu3.MenuItem;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class MainMenu extends MixerMenu
{
    public MainMenu(ScreenManager screenManager)
    {
        super(screenManager);
    }

    @Override
    public final void addAutomixItem(MenuItem parentItem)
    {
        super.addAutomixItem(parentItem);
        // Items 28, 51 and 35 are appended in that order, all with the same trailing argument 2.
        parentItem.addItem(28, "USB Player", "usb_stick", 2);
        parentItem.addItem(51, "WLive", "card", 2);
        parentItem.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }

    @Override
    public final void addMatrixItems(MenuItem parentItem)
    {
        super.addMatrixItems(parentItem);
        parentItem.addItem(52, "Sources", PathPrefix.PREFIX, 0);
        parentItem.addItem(1000, "Channels", PathPrefix.PREFIX, 0);
    }

    @Override
    public final boolean onMenuItem(int itemId, Actor actor)
    {
        // Example: choosing the item added with id 52 shows screen 100. Ids not listed, such as 0,
        // go to the superclass, whose result is returned unchanged.
        switch(itemId)
        {
        case 28:
            context.setScreen(context.getScreen(107));
            return true;

        case 35:
            context.setScreen(context.getScreen(75));
            return true;

        case 51:
            context.setScreen(context.getScreen(108));
            return true;

        case 52:
            context.setScreen(context.getScreen(100));
            return true;

        case 1000:
            context.setScreen(context.getScreen(109));
            return true;
        }
        return super.onMenuItem(itemId, actor);
    }
}
