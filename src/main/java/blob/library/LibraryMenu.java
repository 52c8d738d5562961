/*
 * Extends the global send page with one extra action. Action 5 opens a ChannelPageView for the
 * current item and mixer, and every other action goes to the inherited handler.
 */
package blob.library;

import blob.popups.ChannelPageView;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.channelpages.GlobalSendPage;

public final class LibraryMenu extends GlobalSendPage {
    public LibraryMenu(DesktopScreen desktopScreen, int screenId) {
        super(desktopScreen, screenId);
    }
    @Override
    public final boolean handleAction(int actionType, Actor sourceNode) {
        if(actionType == 5) {
            new ChannelPageView(layout, currentItem, mixer).show();
            return true;
        }
        return super.handleAction(actionType, sourceNode);
    }
}
