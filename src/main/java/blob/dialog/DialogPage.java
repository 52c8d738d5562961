/*
 * Send page that takes over action id 5 to open a SourceSelector for the current item; every other
 * action id goes to the inherited handler.
 */
package blob.dialog;

import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.channelpages.GlobalSendPage;
import blob.sendsource.SourceSelector;

/**
 * Страница посылов, которая по действию 5 открывает выбор источника.
 */
public final class DialogPage extends GlobalSendPage {

    public DialogPage(DesktopScreen screen, int id) {
        super(screen, id);

    }

    @Override
    public final boolean handleAction(int id, Actor sender) {
        switch (id) {
        case 5:
            new SourceSelector(layout, currentItem, mixer).show();
            // Returning here means the inherited handler never runs for action 5.
            return true;
        default:
            return super.handleAction(id, sender);
        }
    }
   
}
