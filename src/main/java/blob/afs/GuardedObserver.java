package blob.afs;

import blob.cell.CellView;
import blob.timing2.SyncRunnable;
import blob.control4.Control;
import blob.control4.ControlListener;

/**
 * Decorator that forwards control events to a presenter through
 * {@link SyncRunnable}, dropping them once detached.
 */
public final class GuardedObserver implements ControlListener {

    private Control source;
    private final ControlListener delegate;
    private boolean active;

    /**
     * Creates a guard wrapping the given delegate.
     *
     * @param delegate the actual listener to forward events to
     */
    public GuardedObserver(CellView<?, ?> delegate) {
        // The presenter is stored as its listener interface; only listener calls are forwarded.
        this.delegate = delegate;
    }

    /**
     * Starts listening to a control and activates the guard.
     *
     * @param element the control to listen to
     */
    public void attach(Control element) {
        source = element;
        // Activated before registering so that events arriving at once are not dropped.
        active = true;
        element.addListener(this);
    }

    /**
     * Stops listening and deactivates the guard,
     * dropping all pending events.
     */
    public void detach() {
        // Cleared before removal so that events already queued are dropped when they run.
        active = false;
        if (source != null)
            source.removeListener(this);
    }

    @Override
    public void notifyValue(Object sender, int index, boolean fromUser) {
        new SyncRunnable(() -> {
            // The flag is read on the main thread when the task runs, not when the event arrives.
            if (active)
                delegate.notifyValue(sender, index, fromUser);
        }).runOnMainThread();
    }

    @Override
    public void refresh() {
        new SyncRunnable(() -> {
            if (active)
                delegate.refresh();
        }).runOnMainThread();
    }

    @Override
    public void onActiveChanged(boolean active) {
        new SyncRunnable(() -> {
            // The outer flag is the guard's state; the argument is passed on unchanged.
            if (this.active)
                delegate.onActiveChanged(active);
        }).runOnMainThread();
    }
}
