/*
 * A number model whose scale comes from a provider that is asked on every getInfo call, falling
 * back on the formatter field when no provider is given.
 */
package blob.adapter2;

import blob.convert.Converter;
import blob.paths.EventRouter;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;

public class ConvertingNumberAdapter<T extends Number> extends NumberAdapter<T> {
	private final ConverterProvider scaleProvider;

	public ConvertingNumberAdapter(EventRouter store, String name, T value, Converter<Object, T> converter, ConverterProvider scaleProvider) {
		// The formatter passed here is null, so the fallback only has a value when a subclass sets
		// formatter.
		super(store, name, value, converter, null);
		this.scaleProvider = scaleProvider;
	}

	@Override
	public final BaseScale getInfo() {
		if (scaleProvider != null) return scaleProvider.getConverter();
		else return formatter;
	}
}
