/*
 * A pass-through view of a selector model whose writes are routed by payload: a plain write goes
 * back to the selector, and a write carrying a payload goes to a second target model. Reads and
 * both conversions leave values unchanged.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class ConditionalBinding<T> extends DelegatingModel<T, T> {

    private final Model<T> target;

    public ConditionalBinding(final Model<T> baseSelector, final Model<T> paramModel){
        super(baseSelector);
        this.target = paramModel;
    }

    @Override
    public final void setValue(final T value, Object payload){
        // updates without a payload go to the source, all others to the target
        if(payload == null){
            source.setValue(value, payload);
        }else{
            target.setValue(value, payload);
        }
    }

    @Override
    public final T toSource(final T value){
        return value;
    }

    @Override
    public final T fromSource(final T value){
        return value;
    }

}
