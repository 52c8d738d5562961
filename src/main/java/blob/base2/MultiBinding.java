/*
 * Fans writes out to a list of models, with the first model of the list serving as the delegate
 * handed to DelegatingBinding.
 */
package blob.base2;

import java.util.List;

import blob.model3.Model;

public final class MultiBinding<T> extends DelegatingBinding<T> {

    protected final List<Model<T>> bindings;

    public MultiBinding(final List<Model<T>> bindings){
        // An empty list throws IndexOutOfBoundsException here.
        super(bindings.get(0));
        this.bindings = bindings;
    }

    // only updates with a payload are passed on, to every binding
    @Override
    public final void setValue(final T value, final Object origin){
        if(origin == null){
            return;
        }
        for(final Model<T> binding : bindings){
            binding.setValue(value, origin);
        }
    }

}
