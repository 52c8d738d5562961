/*
 * Wraps a registered change listener so that it is registered at most once at a time and forwards
 * value changes on the main thread only while registered.
 */
package blob.paramlisten;

import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.ParamNode;
import blob.mixer34.Subscriber;
import blob.traversal.RegisteredListener;
import blob.timing2.SyncRunnable;

public final class GuardedLogger extends RegisteredListener {
    /**
     * Volatile so the main-thread check in onValueChanged sees changes made under the lock by
     * other threads.
     */
    private volatile boolean running;
    
    public GuardedLogger(final String path, final ChangeListener changeListener) {
        super(path, changeListener);
    }
    
    public GuardedLogger(final ParamNode paramNode, final ChangeListener changeListener) {
        super(paramNode.getPath(), changeListener);
    }
    
    @Override
    public final void register(final Subscriber subscriber) {
        // Repeated register calls are ignored until unregister runs.
        synchronized (this) {
            if (this.running) {
                return;
            }
            super.register(subscriber);
            this.running = true;
        }
    }
    
    @Override
    public final void unregister() {
        synchronized (this) {
            if (!this.running) {
                return;
            }
            // Cleared before unregistering, so forwards already queued for the main thread are
            // dropped.
            this.running = false;
            super.unregister();
        }
    }

    @Override
    public final void onValueChanged(final Node2 node, final String key, final Object value) {
        // Forward on the main thread, and only while still registered
        new SyncRunnable(() -> {
            if (!this.running) {
                return;
            }
            super.onValueChanged(node, key, value);
        }).runOnMainThread();
    }
}
