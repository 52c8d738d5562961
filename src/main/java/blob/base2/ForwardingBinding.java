/*
 * Pairs the read side of one model with the write side of another. getValue, commitValue and
 * setValueFrom are final, but setValue can be overridden to change how plain writes are forwarded.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
Reads from the source model and forwards all writes to another model
*/
public class ForwardingBinding<T> extends DelegatingModel<T, T> {

    private final Model<T> forwardTarget;

    public ForwardingBinding(final Model<T> pool, final Model<T> parameter){
        super(pool);
        this.forwardTarget = parameter;
    }

    @Override
    public void setValue(final T value, final Object payload){
        forwardTarget.setValue(value, payload);
    }

    @Override
    public final void commitValue(final T value, final Object payload){
        forwardTarget.commitValue(value, payload);
    }

    @Override
    public final void setValueFrom(final T value, final Object payload, final Model<T> sender){
        forwardTarget.setValueFrom(value, payload, sender);
    }

    @Override
    public final T getValue(){
        // Returns the source value as it is, with no conversion step.
        return source.getValue();
    }

}
