/*
 * Factory that creates parameter models backed by one shared event router. Each method builds a
 * store adapter from the given label, initial value and type converter, then wraps it in a
 * DefaultBinding with a codec. Boolean, float and integer models use the integer codec, and string
 * models use the string codec. Float and integer models also pass a scale or converter provider to
 * the adapter, and string models pass their validators.
 */
package blob.params3;

import blob.adapter2.AdapterFactory;
import blob.adapter2.DataAdapter;
import blob.amf0.Codecs;
import blob.binding2.DefaultBinding;
import blob.convert.Converter;
import blob.convert.Converters;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;
import blob.validation.Validator;

public final class ParamFactory implements AdapterFactory {
    private final EventRouter store;

    public ParamFactory(final EventRouter store) {
        super();
        this.store = store;
    }

    @Override
    public final Converter<Object, Float> floatConverter() {
        return Converters.FLOAT_CONVERTER;
    }

    @Override
    public final Model<Boolean> forBoolean(final String label, final boolean value) {
        // Booleans are encoded with the integer codec, as there is no separate boolean codec here.
        return new DefaultBinding<>(DataAdapter.ofStore(this.store, label, Boolean.valueOf(value), Converters.BOOLEAN_CONVERTER), Codecs.integerCodec);
    }

    @Override
    public final Model<Float> forFloat(final String label, final float value, final BaseScale formatter) {
        return new DefaultBinding<>(DataAdapter.ofNumberStore(this.store, label, Float.valueOf(value), Converters.FLOAT_CONVERTER, formatter), Codecs.integerCodec);
    }

    @Override
    public final Model<Integer> forInt(final String label, final int value) {
        // Plain integer models delegate to the formatter variant with a null scale, so both build
        // the same kind of adapter.
        return this.forIntFormatter(label, value, (BaseScale) null);
    }

    @Override
    public final Model<Integer> forIntConverter(final String label, final int value, final ConverterProvider formatter) {
        // Unlike forIntFormatter, this takes a ConverterProvider and uses the adapter's converter
        // variant.
        return new DefaultBinding<>(DataAdapter.ofNumberStoreConverter(this.store, label, Integer.valueOf(value), Converters.INTEGER_CONVERTER, formatter), Codecs.integerCodec);
    }

    @Override
    public final Model<Integer> forIntFormatter(final String label, final int value, final BaseScale formatter) {
        return new DefaultBinding<>(DataAdapter.ofNumberStore(this.store, label, Integer.valueOf(value), Converters.INTEGER_CONVERTER, formatter), Codecs.integerCodec);
    }

    @Override
    public final Model<String> forString(final String label, final String value, final Validator[] values) {
        return new DefaultBinding<>(DataAdapter.ofStringStore(this.store, label, value, Converters.STRING_CONVERTER, values), Codecs.stringCodec);
    }
}
