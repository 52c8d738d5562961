/*
 * Pass-through decorator tied to a value chain. The chain is activated before the source is
 * attached and deactivated after it is detached, so it is active while the source is attached. The
 * chain's dispatching flag is false only while a value is being written through this decorator.
 */
package blob.model4;

import blob.adapter.DelegatingModel;
import blob.chain.ValueChain;
import blob.model3.Model;

/**
 * Decorator that activates a chain while attached and pauses its dispatching while a value is set
 */
public final class TrackedValue<T> extends DelegatingModel<T, T> {

    private final ValueChain<T> chain;

    public TrackedValue(Model<T> source, ValueChain<T> chain) {
        super(source);
        this.chain = chain;
        chain.dispatching = true;
    }

    @Override
    public final void attachSource() {
        chain.activate(false, false);
        super.attachSource();
    }

    @Override
    public final void detachSource() {
        super.detachSource();
        chain.deactivate();
    }

    @Override
    public final T toSource(T value) {
        return value;
    }

    @Override
    public final T fromSource(T value) {
        return value;
    }

    @Override
    public final void setValue(T value, Object sender) {
        // The flag is set back to true only after the write returns.
        chain.dispatching = false;
        super.setValue(value, sender);
        chain.dispatching = true;
    }

    @Override
    public final void setValueFrom(T value, Object sender, Model<T> source) {
        chain.dispatching = false;
        super.setValueFrom(value, sender, source);
        chain.dispatching = true;
    }
}
