package blob.adapter2;

import blob.convert.Converter;
import blob.ek.ConverterProvider;
import blob.paths.EventRouter;

/**
 * A number value shown through a converter provider's scale (a ConvertingNumberAdapter), as the
 * source and group selectors of a routing section are; made by NumberBindings.ofNumberStore.
 *
 * @param <T> number type
 */
public final class NumberBinding<T extends Number> extends ConvertingNumberAdapter<T> {

	public NumberBinding(EventRouter store, String name, T value, Converter<Object, T> converter, ConverterProvider provider) {
		super(store, name, value, converter, provider);
	}
}
