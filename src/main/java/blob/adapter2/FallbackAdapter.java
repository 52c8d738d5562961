package blob.adapter2;

import blob.base2.DelegatingBinding;
import blob.model3.Model;

/**
 * Passes a model on unchanged, except that a null value reads as the fallback (a phones strip's
 * fixed name shows "" rather than null). Writes and listeners go to the wrapped model.
 *
 * @param <T> value type
 */
public final class FallbackAdapter<T> extends DelegatingBinding<T> {
    private final T fallback;

    public FallbackAdapter(Model<T> source, T fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public final T getValue() {
        T value = super.getValue();
        return value != null ? value : fallback;
    }
}
