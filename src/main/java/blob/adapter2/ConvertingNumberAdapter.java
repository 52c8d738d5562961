package blob.adapter2;

import blob.convert.Converter;
import blob.paths.EventRouter;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;

public class ConvertingNumberAdapter<T extends Number> extends NumberAdapter<T> {
	private final ConverterProvider converter2;

	public ConvertingNumberAdapter(EventRouter store, String name, T value, Converter<Object, T> converter, ConverterProvider converter2) {
		super(store, name, value, converter, null);
		this.converter2 = converter2;
	}

	/**
	 * The provider's converter wins; formatter is used only when no provider was given.
	 */
	@Override
	public final BaseScale getInfo() {
		if (converter2 != null) return converter2.getConverter();
		else return formatter;
	}
}
