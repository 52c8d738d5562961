/*
 * Immutable holder that pairs a value supplier with a callback taking values, so both can be
 * passed as one constructor argument.
 */
package blob.bind;

import blob.util.Action.Action1;
import blob.util.Supplier;

/**
 * Parameters for binding properties
 */
public final class BindingArgs<T> {

    public final Supplier<T> source;
    public final Action1<T> callback;

    public BindingArgs(Supplier<T> source, Action1<T> callback) {
        this.source = source;
        this.callback = callback;
    }
}
