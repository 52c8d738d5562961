/*
 * Builds models that all share the one event router given at construction. Each value type is
 * paired with a converter from Converters, which decodes incoming payloads. Integer models come in
 * three kinds: plain, with a fixed scale, or with a scale provider; floats take a fixed scale.
 */
package blob.adapter2;

import blob.convert.Converter;
import blob.convert.Converters;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;
import blob.validation.Validator;

public class DefaultAdapterFactory implements AdapterFactory {
	protected final EventRouter store;
	/**
	 * These fields are protected and not final, so a subclass can swap a converter, and models
	 * built after that use the new one.
	 */
	protected Converter<Object, Float> floatConverter = Converters.FLOAT_CONVERTER;
	protected Converter<Object, Boolean> booleanConverter = Converters.BOOLEAN_CONVERTER;
	protected Converter<Object, Integer> intConverter = Converters.INTEGER_CONVERTER;
	protected Converter<Object, String> stringConverter = Converters.STRING_CONVERTER;

	public DefaultAdapterFactory(EventRouter store) {
		this.store = store;
	}

	@Override
	public final Converter<Object, Float> floatConverter() {
		return floatConverter;
	}

	@Override
	public final Model<Boolean> forBoolean(String name, boolean value) {
		return DataAdapter.ofStore(store, name, value, booleanConverter);
	}

	@Override
	public final Model<Float> forFloat(String name, float value, BaseScale formatter) {
		return DataAdapter.ofNumberStore(store, name, value, floatConverter, formatter);
	}

	@Override
	public final Model<Integer> forInt(String name, int value) {
		// A plain integer is built as a scaled one with no scale, so its getInfo returns null.
		return forIntFormatter(name, value, (BaseScale) null);
	}

	@Override
	public final Model<Integer> forIntConverter(String name, int value, ConverterProvider provider) {
		// The provider's scale is looked up on each getInfo call rather than fixed here.
		return DataAdapter.ofNumberStoreConverter(store, name, value, intConverter, provider);
	}

	@Override
	public final Model<Integer> forIntFormatter(String name, int value, BaseScale format) {
		return DataAdapter.ofNumberStore(store, name, value, intConverter, format);
	}

	@Override
	public final Model<String> forString(String name, String value, Validator... options) {
		return DataAdapter.ofStringStore(store, name, value, stringConverter, options);
	}
}
