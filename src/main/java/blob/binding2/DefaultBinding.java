/*
 * Binds a value of type T to a wrapped data adapter and carries the codec used for that value.
 */
package blob.binding2;

import blob.adapter2.DataAdapter;
import blob.amf0.Codec;
import blob.base2.DelegatingBinding;

public final class DefaultBinding<T> extends DelegatingBinding<T> implements TypedBinding<T>
{
    private final Codec<?> codec;

    public DefaultBinding(DataAdapter wrapped, Codec codec)
    {
        super(wrapped);
        this.codec = codec;
    }

    @Override
    public final void setValue(T value, Object parent)
    {
        // Passes itself along with the value, so the adapter can reach this binding and its
        // getCodec.
        wrapped.setValueFrom(value, parent, this);
    }

    @Override
    public final Codec<?> getCodec()
    {
        return codec;
    }
}
