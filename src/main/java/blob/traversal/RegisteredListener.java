/*
 * Forwards value changes to a wrapped listener and remembers the subscriber it registered with
 * under its name, so unregister can undo that registration.
 */
package blob.traversal;

import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.Subscriber;

public class RegisteredListener implements ChangeListener {

    public final String name;
    private final ChangeListener listener;
    private Subscriber registry;

    public RegisteredListener(String name, ChangeListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void register(Subscriber registry) {
        this.registry = registry;
        registry.subscribe(this, name);
    }

    /**
     * Does nothing before register. The registry is kept after unsubscribing, so a later call
     * unsubscribes again.
     */
    public void unregister() {
        if (registry != null) {
            registry.unsubscribe(this, name);
        }
    }

    @Override
    public void onValueChanged(Node2 source, String id, Object value) {
        listener.onValueChanged(source, id, value);
    }
}
