/*
 * Base class for values that follow a list of child models. It listens to each child that is added
 * and calls dataChanged after adding or removing one. A setValue from any sender other than itself
 * runs the subclass's onChanged before the value is stored and listeners are notified. The
 * updating flag is true during onChanged, so subclasses can ignore the child notifications their
 * own writes cause. The child list is also the lock object that subclasses synchronize on.
 */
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
    
    protected final List<Model<T>> observedModels = new ArrayList<>();
    protected boolean updating = false;
    
    public ListenableValue(T defaultValue) {
        super(defaultValue);
    }

    public final List<Model<T>> getObservers() {
        return observedModels;
    }

    public final int size() {
        return observedModels.size();
    }

    public void addObserver(Model<T> observer) {
        if (observer == null) return;
        synchronized (observedModels) {
            observedModels.add(observer);
            observer.addListener(this);
        }
        dataChanged(null, null);
    }

    public void removeObserver(Model<T> observer) {
        synchronized (observedModels) {
            observedModels.remove(observer);
            observer.removeListener(this);
        }       
        dataChanged(null, null);
    }

    public final void removeObserverAt(int index) {
        synchronized (observedModels) {
            // Only the upper bound is checked; a negative index makes get throw.
            if (index < observedModels.size()) {
                var t = observedModels.get(index);
                t.removeListener(this);
                observedModels.remove(index);
                dataChanged(null, null);
            }
        }
    }

    public void clearObservers() {
        synchronized (observedModels) {
            // Unlike the other removals, clearing does not call dataChanged, so derived state must
            // be reset by the caller.
            for (var s : observedModels) s.removeListener(this);
            observedModels.clear();
        }
    }

    @Override
    public void setValue(T value, Object sender) {
        if (sender != this) {
            updating = true;
            onChanged(value, this.value, sender);
            updating = false;
        }
        this.value = value;
        notifyChanged(sender);
    }

    public final boolean isEmpty() {
        return observedModels.isEmpty();
    }

    protected abstract void onChanged(T value, T old, Object sender);
}
