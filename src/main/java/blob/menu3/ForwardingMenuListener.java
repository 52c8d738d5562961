package blob.menu3;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class ForwardingMenuListener implements MenuSelectionListener {
    private final ScreenManager delegate;

    public ForwardingMenuListener(ScreenManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void menuItemSelected(int menuId, Actor user) {
        // Every selection goes to whichever screen is current at the moment of the call.
        delegate.sendToCurrent(menuId, user);
    }
}
