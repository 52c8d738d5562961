/*
 * Holds a copy of the source value, taken at construction, and serves reads from that copy. Writes
 * and source changes update the copy unless frozen is set, and pushToSource and syncFromSource
 * move the value between the copy and the source on request.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class CachedValueBinding<T> extends DelegatingModel<T, T> {
    private T cachedValue;
    /**
     * While true, local writes and incoming source changes are both dropped, so the copy keeps its
     * last value.
     */
    public boolean frozen;

    public CachedValueBinding(Model<T> source) {
        super(source);
        this.cachedValue = source.getValue();
    }

    @Override
    public final T getValue() {
        return this.cachedValue;
    }

    @Override
    public final void setValue(T value, Object initiator) {
        if (this.frozen) {
            return;
        }
        // Only the copy changes here; pushToSource is the only method that writes the source.
        this.cachedValue = value;
        notifyChanged(initiator);
    }

    @Override
    public final void dataChanged(T value, Object initiator) {
        if (this.frozen) {
            return;
        }
        this.cachedValue = value;
        super.dataChanged(value, initiator);
    }

    @Override
    public final T toSource(T value) {
        return value;
    }

    @Override
    public final T fromSource(T value) {
        return value;
    }

    public final void syncFromSource() {
        setValue(this.source.getValue(), this);
    }

    public final void pushToSource(Object origin) {
        this.source.setValue(this.cachedValue, origin);
    }

    public final boolean isOutOfSync() {
        // Compares by reference, so an equal but distinct object in the source still counts as out
        // of sync.
        if (this.source.getValue() != this.cachedValue) {
            return true;
        }
        return false;
    }
}
