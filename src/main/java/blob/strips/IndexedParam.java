package blob.strips;

import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a model that forwards almost every call to whichever target was last bound. The
 * target must be bound before any other call is made.
 */
public final class IndexedParam<T>
        implements Model<T> {

    private final EventRouter dispatcher;
    private final List<DataListener<T>> listeners = new ArrayList<>();
    private Model<T> target;
    private String paramId;
    private int index;

    /**
     * Creates an indexed parameter wrapper.
     *
     * @param paramId    the parameter identifier prefix
     * @param dispatcher the event dispatcher for notifying listeners
     */
    IndexedParam(String paramId, EventRouter dispatcher) {
        this.paramId = paramId;
        this.dispatcher = dispatcher;
    }

    /**
     * Returns the forwarded bind state of the target model.
     *
     * @return the bind state
     */
    @Override
    public Meta getState() {
        return target.getState();
    }

    /**
     * Forwards metadata to the target model.
     *
     * @param meta the meta to apply
     */
    @Override
    public void onSelected(Meta meta) {
        target.onSelected(meta);
    }

    /**
     * Binds the target delegate model and its index.
     *
     * @param target the delegate model
     * @param index  the index suffix
     */
    public void bindTarget(Model<T> target, int index) {
        if (this.target != target) {
            for (DataListener<T> listener : listeners) {
                if (this.target != null) {
                    this.target.removeListener(listener);
                }
                if (target != null) {
                    target.addListener(listener);
                }
            }
        }
        this.target = target;
        this.index = index;
    }

    /**
     * Returns the base parameter id label.
     *
     * @return the parameter id label
     */
    @Override
    public String getLabel() {
        return paramId;
    }

    /**
     * Returns the indexed title.
     *
     * @return the title string
     */
    @Override
    public String getTitle() {
        // The title adds the bound index to the id. For example, id 6/9/1 with index 2 gives
        // 6/9/1/2.
        return paramId + "/" + index;
    }

    /**
     * Forwards a value set with this param as the source.
     *
     * @param value  the new value
     * @param origin the origin marker (may be null)
     */
    @Override
    public void setValue(T value, Object origin) {
        // The value is routed through setValueFrom with this object as the source, so that the
        // dispatch rule applies there as well.
        setValueFrom(value, origin, this);
    }

    /**
     * Commits a value to the target model.
     *
     * @param value  the new value
     * @param origin the origin marker (may be null)
     */
    @Override
    public void commitValue(T value, Object origin) {
        target.commitValue(value, origin);
    }

    /**
     * Forwards a value set and dispatches if an origin is provided.
     *
     * @param value  the new value
     * @param origin the origin marker (may be null)
     * @param source the originating model
     */
    @Override
    public void setValueFrom(T value, Object origin, Model<T> source) {
        target.setValue(value, origin);
        // The router is notified only when an origin is given. A null origin updates the target
        // without notifying the router.
        if (origin != null) {
            dispatcher.onAdded(this);
        }
    }

    /**
     * Forwards a payload update to the target.
     *
     * @param payload the new payload
     */
    @Override
    public void setPayload(Object payload) {
        target.setPayload(payload);
    }

    /**
     * Returns the value of the target model.
     *
     * @return the current value
     */
    @Override
    public T getValue() {
        return target.getValue();
    }

    /**
     * Returns the info of the target model.
     *
     * @return the info model
     */
    @Override
    public BaseScale getInfo() {
        return target.getInfo();
    }

    /**
     * Indexed params have no items.
     */
    @Override
    public Validator[] getItems() {
        // This returns null rather than an empty array, so callers must check for null.
        return null;
    }

    /**
     * Adds a listener to the target model.
     *
     * @param listener the listener to add
     */
    @Override
    public void addListener(DataListener<T> listener) {
        // Listeners are attached to the target that is bound at this moment. On a rebind they
        // are moved to the new target.
        listeners.add(listener);
        target.addListener(listener);
    }

    /**
     * Removes a listener from the target model.
     *
     * @param listener the listener to remove
     */
    @Override
    public void removeListener(DataListener<T> listener) {
        listeners.remove(listener);
        target.removeListener(listener);
    }

    /**
     * Clearing is forwarded to the target model.
     */
    @Override
    public void removeAllListeners() {
        target.removeAllListeners();
    }

    /**
     * Forwards a payload-only notification to the target.
     *
     * @param payload the payload to forward
     */
    @Override
    public void notifyChanged(Object payload) {
        target.notifyChanged(payload);
    }

    /**
     * Indexed params do not provide a byte representation.
     */
    @Override
    public byte[] getBytes() {
        // This returns null, so callers must not assume that bytes exist.
        return null;
    }

    /**
     * Forwards tagged data to the target model.
     *
     * @param tagged the tagged payload
     */
    @Override
    public void setTag(TaggedValue tagged) {
        target.setTag(tagged);
    }
}
