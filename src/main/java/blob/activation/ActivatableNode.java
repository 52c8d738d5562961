/*
 * Keeps a data adapter subscribed to the window manager as a component listener only while it has
 * observers. Adding the first listener registers it and runs the onActivate hook. Removing the
 * last listener, or removing all listeners, unregisters it. Values are stored through propagate,
 * which subclasses may override to intercept sets.
 */
package blob.activation;

import blob.adapter2.DataAdapter;
import blob.annotation2.BoundField;
import blob.model3.DataListener;
import blob.screen3.ComponentListener;
import blob.screen3.WindowManager;

public abstract class ActivatableNode<T> extends DataAdapter<T> implements ComponentListener {

    @BoundField protected final WindowManager manager;

    public ActivatableNode(WindowManager manager, T value) {
        super(value);
        this.manager = manager;
    }

    @Override public final void addListener(DataListener<T> listener) {
        super.addListener(listener);
        // The size is read after the add, so a size of one means the node has just gone from no
        // observers to one.
        if (observers.size() == 1) {
            activate();
        }
    }

    @Override public final void removeListener(DataListener<T> listener) {
        super.removeListener(listener);
        if (observers.isEmpty()) {
            deactivate();
        }
    }

    @Override public final void removeAllListeners() {
        super.removeAllListeners();
        // This unregisters from the manager even if no listeners were attached before the call.
        deactivate();
    }

    private void activate() {
        manager.addListener(this);
        // Registration comes first, so the manager already reports changes to this node when the
        // hook computes its initial value.
        onActivate();
    }

    private void deactivate() {
        manager.removeListener(this);
    }

    protected abstract void onActivate();

    /** Every set goes through propagate, so a subclass can turn outside changes into actions. */
    @Override public void setValue(T value, Object sender) {
        propagate(value, sender);
    }

    /** Stores the value and tells the observers (the plain DataAdapter set). */
    @SuppressWarnings("unchecked")
    public void propagate(Object value, Object sender) {
        super.setValue((T) value, sender);
    }
}
