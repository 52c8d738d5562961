/*
 * Passes a write on to the source only when the acceptor approves it; rejected writes are dropped
 * without notice, and reads pass through unchanged.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public class FilteredBinding<T> extends DelegatingModel<T, T> {
    final Acceptor<T> acceptor;

    public FilteredBinding(Model<T> source, Acceptor<T> acceptor) {
        super(source);
        this.acceptor = acceptor;
    }

    @Override
    public void setValue(T value, Object initiator) {
        if (this.acceptor.accepted(value)) {
            super.setValue(value, initiator);
        }
    }

    @Override
    public final T toSource(T value) {
        return value;
    }

    @Override
    public final T fromSource(T value) {
        return value;
    }

    public interface Acceptor<T> {
        /**
         * Returning false drops the write, and the caller is not told.
         */
        boolean accepted(T t);
    }
}
