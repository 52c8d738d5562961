/*
 * Forwards reads and writes to the source while counting its own pending writes, so that change
 * reports from the source after those writes can be held back.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class DebouncedBinding<T> extends DelegatingModel<T, T> {
    private long lastTimestamp;
    private int pendingCount = 0;

    public DebouncedBinding(Model<T> source) {
        super(source);
    }

    // Swallows change reports while own writes are pending, for at most two seconds
    @Override
    public final void dataChanged(T value, Object initiator) {
        // Only reports with a null initiator are matched against pending writes; reports with any
        // other initiator always pass through.
        if (initiator == null) {
            this.pendingCount--;
            long now = System.currentTimeMillis();
            // Example: two quick writes leave a count of 2. The first null report lowers it to 1
            // and is swallowed if it comes within 2000 ms of the last write, and the second brings
            // it to 0 and notifies. After 2000 ms the count resets and the report passes.
            if (this.pendingCount != 0) {
                if (now - this.lastTimestamp < 2000) {
                    return;
                } else {
                    this.pendingCount = 0;
                }
            }
        }
        notifyChanged(initiator);
    }

    @Override
    public final void setValue(T value, Object initiator) {
        this.pendingCount++;
        this.lastTimestamp = System.currentTimeMillis();
        this.source.setValue(value, initiator);
    }

    @Override
    public final T getValue() {
        return this.source.getValue();
    }

    @Override
    public final T toSource(T value) {
        return value;
    }

    @Override
    public final T fromSource(T value) {
        return value;
    }
}
