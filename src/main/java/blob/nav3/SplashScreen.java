/*
 * A screen with id Integer.MIN_VALUE whose flags clear the history when it is applied and let the
 * next applied screen drop it. Its shouldAttach false makes attach set the layout not busy, and
 * load blanks the message and warning lines and shows an ActorPanel.
 */
package blob.nav3;

import blob.screen.DesktopScreen;
import blob.widget3.ActorPanel;

public final class SplashScreen extends Screen {
    public SplashScreen(DesktopScreen app) {
        super(app, Integer.MIN_VALUE);
        flags = ScreenHandler.FLAG_REMOVE_SOFT | ScreenHandler.FLAG_CLEAR_HISTORY;
    }

    @Override
    protected final boolean shouldAttach() {
        return false;
    }

    @Override
    public final void load() {
        layout.showMessage("");
        layout.showWarning("");
        layout.handleSelectionOf(new ActorPanel(layout));
    }

    @Override
    public final void unload() {
    }
}
