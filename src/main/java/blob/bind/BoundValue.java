package blob.bind;

import blob.adapter2.DataAdapter;
import blob.scale.BaseScale;
import blob.util.Action.Action1;
import blob.util.Supplier;

/**
 * Adapter for binding a property directly to the owner
 */
public final class BoundValue<T> extends DataAdapter<T> {

    public BaseScale mapping;

    private final Supplier<T> source;
    private final Action1<T> callback;

    /**
     * Bind the property directly to the target
     */
    public BoundValue(BindingArgs<T> args) {
        this(args.source, args.callback);
    }

    /**
     * Bind the property directly to the target
     */
    public BoundValue(Supplier<T> source, Action1<T> callback) {
        // The initial value is read from the source once, at construction.
        super(source.get());
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final BaseScale getInfo() {
        return mapping;
    }

    public final void refresh() {
        var oldValue = super.getValue();
        var newValue = source.get();
        // Reference comparison on T, so equal boxed values held as distinct objects still count as
        // a change.
        if (newValue != oldValue) {
            super.setValue(newValue, this);
        }
    }

    /**
     * Set target value, notify listeners of change
     */
    @Override
    public final void setValue(T value, Object sender) {
        // The owner is written before listeners are notified, so they read the new value back
        // through getValue.
        callback.exec(value);
        super.setValue(value, sender);
    }

    /**
     * Get current value
     */
    @Override
    public final T getValue() {
        // Every read returns the current value from the source; the cached value is left for refresh.
        return source.get();
    }
}
