/*
 * Wraps a single model and applies the same payload check on all three write paths: setValue,
 * commitValue and setValueFrom.
 */
package blob.base2;

import blob.model3.Model;

/**
Passes on only updates made without a payload
*/
public final class NonNullBinding<VALUE> extends DelegatingBinding<VALUE> {

    private NonNullBinding(final Model<VALUE> delegate){
        super(delegate);
    }

    /**
     * Uses raw types, so the result loses its value type. A null model gives null instead of a
     * wrapper.
     */
    public static NonNullBinding wrap(final Model source){
        if(source == null){
            return null;
        }
        return new NonNullBinding<>(source);
    }

    @Override
    public final void setValueFrom(VALUE value, Object payload, Model<VALUE> sender){
        if(payload != null){
            return;
        }

        // Passes null explicitly, because null is the only payload that gets this far.
        super.setValueFrom(value, null, sender);
    }

    @Override
    public final void setValue(final VALUE value, final Object payload){
        if(payload != null){
            return;
        }

        super.setValue(value, null);
    }

    @Override
    public final void commitValue(final VALUE value, final Object payload){
        if(payload != null){
            return;
        }

        super.commitValue(value, null);
    }

}
