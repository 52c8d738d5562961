package blob.menu3;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class ForwardingMenuListener implements MenuSelectionListener {
    private final ScreenManager delegate;

    public ForwardingMenuListener(ScreenManager delegate) {
        this.delegate = delegate;
    }

    /** The windows whose menu forwarding has been detached (their screens are closing). */
    private static final java.util.Set<blob.screen3.Screen> detached =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * Stops the forwarding of every listener that forwards to the given window: selections made
     * after its close are dropped instead of reaching its unloaded screens.
     */
    public static void detach(blob.screen3.Screen window) {
        synchronized (detached) {
            detached.add(window);
        }
    }

    @Override
    public final void menuItemSelected(int menuId, Actor user) {
        synchronized (detached) {
            if (detached.contains(delegate.game)) return;
        }
        // Every selection goes to whichever screen is current at the moment of the call.
        delegate.sendToCurrent(menuId, user);
    }
}
