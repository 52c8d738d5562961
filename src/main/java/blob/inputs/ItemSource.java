/*
 * Holds an input item that is cached only while it has observers. The first observer triggers
 * computing the value and the subclass unbind hook. Losing the last observer, or removing all of
 * them, drops the cache through clearCache. Without observers, each read computes a fresh value.
 * Any data change it hears makes it recompute the value and publish it with itself as origin.
 */
package blob.inputs;

import blob.adapter2.DataAdapter;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;

public abstract class ItemSource extends DataAdapter implements DataListener {
    public ItemSource() {
        super(null);
    }

    public final MicInput getCurrent() {
        // With no observers no cache is kept, so the value is computed on demand and not stored.
        if (observerCount() == 0) {
            return createValue();
        }
        return (MicInput) super.getValue();
    }

    @Override
    public void dataChanged(Object newValue, Object origin) {
        setValue(createValue(), this);
    }

    @Override
    public final void addListener(DataListener listener) {
        super.addListener(listener);
        // Only the step from zero to one observer computes the cache; later listeners share it.
        if (observerCount() == 1) {
            value = createValue();
            unbind();
        }
    }

    @Override
    public final void removeListener(DataListener listener) {
        super.removeListener(listener);
        // Reaching zero observers clears the cache, so no item is held while nobody listens.
        if (observers.isEmpty()) {
            clearCache();
        }
    }

    @Override
    public final void removeAllListeners() {
        super.removeAllListeners();
        clearCache();
    }

    protected abstract MicInput createValue();

    protected abstract void unbind();
    public void clearCache() {
        value = null;
    }

    // Item at the given index of the group with the given key, or the default item.
    protected static MicInput findItem(int key, int index, MixerBase<?> mixer) {
        for (ItemGroup group : mixer.inputGroups) {
            if (group.key == key) {
                // The first group with a matching key decides the result: for key 2 and index 5 in
                // a three-item group, the default item is returned, and later groups with key 2
                // are never searched.
                if (index >= 0 && index < group.items.size()) {
                    return group.items.get(index);
                }
                return MicInput.DEFAULT;
            }
        }
        return MicInput.DEFAULT;
    }

    @Override
    public Object getValue() {
        return getCurrent();
    }

    public static final class DefaultItemSource extends ItemSource {
        @Override
        protected final MicInput createValue() {
            return MicInput.DEFAULT;
        }

        @Override
        protected final void unbind() {}

        @Override
        public final Object getValue() {
            return super.getCurrent();
        }
    }

    public @interface Marker {}
}
