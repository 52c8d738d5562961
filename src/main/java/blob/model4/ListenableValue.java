package blob.model4;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for model adapters
 */
public abstract class ListenableValue<T> extends DataAdapter<T> implements DataListener<T> {
    
    protected final List<Model<T>> observers2 = new ArrayList<>();
    protected boolean updating = false;
    
    public ListenableValue(T defaultValue) {
        super(defaultValue);
    }

    public final List<Model<T>> getObservers() {
        return observers2;
    }

    public final int size() {
        return observers2.size();
    }

    /**
     * A null observer is ignored; after an add, dataChanged(null, null) lets the subclass
     * recompute from every observer.
     */
    public void addObserver(Model<T> observer) {
        if (observer == null) return;
        synchronized (observers2) {
            observers2.add(observer);
            observer.addListener(this);
        }
        dataChanged(null, null);
    }

    public void removeObserver(Model<T> observer) {
        synchronized (observers2) {
            observers2.remove(observer);
            observer.removeListener(this);
        }       
        dataChanged(null, null);
    }

    public final void removeObserverAt(int index) {
        synchronized (observers2) {
            // A negative index is not caught here and goes to the list.
            if (index < observers2.size()) {
                var t = observers2.get(index);
                t.removeListener(this);
                observers2.remove(index);
                dataChanged(null, null);
            }
        }
    }

    public void clearObservers() {
        synchronized (observers2) {
            for (var s : observers2) s.removeListener(this);
            observers2.clear();
        }
    }

    @Override
    public void setValue(T value, Object sender) {
        // A value sent by this adapter itself is not pushed to observers again; updating marks the
        // push so that echoes from observers can be skipped.
        if (sender != this) {
            updating = true;
            onChanged(value, this.value, sender);
            updating = false;
        }
        this.value = value;
        notifyChanged(sender);
    }

    public final boolean isEmpty() {
        return observers2.isEmpty();
    }

    protected abstract void onChanged(T value, T old, Object sender);
}
