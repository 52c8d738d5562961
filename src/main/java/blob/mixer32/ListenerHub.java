/*
 * Base for channel listeners. It keeps the registered Action callbacks and a reference counter for
 * subclasses, and notifyListeners runs each callback in insertion order.
 */
package blob.mixer32;

import blob.util.Action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerHub implements ChannelListener {

    protected final RefCounter counter = new RefCounter();
    /**
     * A copy-on-write list lets notifyListeners iterate over a snapshot, so a callback may add or
     * remove listeners during notification.
     */
    private final List<Action> listeners = new CopyOnWriteArrayList<>();

    @Override
    public final void addListener(Action listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(Action listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    protected void notifyListeners() {
        for (Action a : listeners) {
            a.exec();
        }
    }
}
