package blob.sync5;

import blob.channel14.ChannelPresetHandler;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.RootNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans change events from one RootNode out to many listeners, and subscribes to the root for "*"
 * only once, on the first listener added after setup or detach.
 */
public final class ListenerHub implements ChangeListener {
    private RootNode handler;
    private boolean registered = false;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /**
     * Swapping to a different handler while still subscribed throws, since the old root would keep
     * calling this hub; setting the same handler again is always allowed.
     */
    public final void setHandler(RootNode newHandler) {
        // changing handler is only allowed if there is no handler subscribed
        if (this.handler != null && this.handler != newHandler) {
            if (registered)
                throw new RuntimeException();
        }
        this.handler = newHandler;
    }

    public final void addListener(ChannelPresetHandler cph) {
        synchronized (this) {
            listeners.add(cph);
            // The subscription is lazy, so a handler must be set before the first addListener or this
            // line throws a NullPointerException.
            if (registered)
                return;
            handler.subscribe(this, "*");
            registered = true;
        }
    }

    public final void removeListener(ChannelPresetHandler cph) {
        synchronized (this) {
            listeners.remove(cph);
        }
    }

    /**
     * Drops the root subscription but keeps the listener list; the next addListener subscribes
     * again.
     */
    public final void detach() {
        if (!registered)
            return;
        handler.unsubscribe(this, "*");
        registered = false;
    }

    @Override
    public final void onValueChanged(Node2 node, final String path, Object object) {
        // Delivery holds the hub lock and iterates a copy, so a listener may add or remove
        // listeners from inside the callback.
        synchronized (this) {
            for (ChangeListener pl : new ArrayList<ChangeListener>(listeners))
                pl.onValueChanged(node, path, object);
        }
    }
}
