/*
 * Implements the whole Model interface by forwarding every call to a wrapped model, so values,
 * descriptors, listeners and notifications all live on that model. Only setValue, commitValue,
 * setValueFrom, getValue, getInfo and getState can be overridden; the rest are final.
 * OverrideDescriptorBinding uses this to replace just the descriptor.
 */
package blob.base2;

import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

public class DelegatingBinding<T> implements Model<T> {
    protected final Model<T> wrapped;

    public DelegatingBinding(Model<T> wrapped) {
        this.wrapped = wrapped;
    }

    public final Model<T> getWrapped() {
        return this.wrapped;
    }

    @Override
    public final String getLabel() {
        return this.wrapped.getLabel();
    }

    @Override
    public void setValue(T value, Object initiator) {
        this.wrapped.setValue(value, initiator);
    }

    @Override
    public void commitValue(T value, Object initiator) {
        this.wrapped.commitValue(value, initiator);
    }

    @Override
    public void setValueFrom(T value, Object initiator, Model<T> origin) {
        this.wrapped.setValueFrom(value, initiator, origin);
    }

    @Override
    public final void setPayload(Object payload) {
        this.wrapped.setPayload(payload);
    }

    @Override
    public T getValue() {
        return this.wrapped.getValue();
    }

    @Override
    public BaseScale getInfo() {
        return this.wrapped.getInfo();
    }

    @Override
    public final Validator[] getItems() {
        return this.wrapped.getItems();
    }

    /**
     * Listeners are registered on the wrapped model itself and receive its notifications, so a
     * subclass that overrides getValue does not change what they are sent.
     */
    @Override
    public final void addListener(DataListener<T> listener) {
        this.wrapped.addListener(listener);
    }

    @Override
    public final void removeListener(DataListener<T> listener) {
        this.wrapped.removeListener(listener);
    }

    @Override
    public final void removeAllListeners() {
        this.wrapped.removeAllListeners();
    }

    @Override
    public final void notifyChanged(Object initiator) {
        // The notification is raised on the wrapped model, so its listeners hear it as a change of
        // that model.
        this.wrapped.notifyChanged(initiator);
    }

    @Override
    public final byte[] getBytes() {
        return this.wrapped.getBytes();
    }

    @Override
    public final void setTag(TaggedValue routable) {
        this.wrapped.setTag(routable);
    }

    @Override
    public Meta getState() {
        return this.wrapped.getState();
    }

    @Override
    public final void onSelected(Meta state) {
        this.wrapped.onSelected(state);
    }

    public static class OverrideDescriptorBinding<T> extends DelegatingBinding<T> {
        /**
         * getInfo returns this instead of the wrapped model's descriptor; it may be null, and
         * every other call still goes to the wrapped model.
         */
        private final BaseScale overrideDescriptor;

        public OverrideDescriptorBinding(Model<T> base, BaseScale descriptor) {
            super(base);
            this.overrideDescriptor = descriptor;
        }

        @Override
        public final BaseScale getInfo() {
            return this.overrideDescriptor;
        }
    }
}
