/*
 * A data adapter that also carries a display scale, which getInfo returns and which may be null.
 */
package blob.adapter2;

import blob.convert.Converter;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

public class NumberAdapter<T extends Number> extends DataAdapter<T> {
	/**
	 * Not final, so FlaggedNumberAdapter can set it after its super call.
	 */
	protected BaseScale formatter;

	/**
	 * Protected; DataAdapter.ofNumber uses it for a model with no router and no name.
	 */
	protected NumberAdapter(T value, BaseScale formatter) {
		super(value);
		this.formatter = formatter;
	}

	public NumberAdapter(EventRouter store, String name, T value, Converter<Object, T> converter, BaseScale formatter) {
		super(store, name, value, converter);
		this.formatter = formatter;
	}

	@Override
	public BaseScale getInfo() {
		return formatter;
	}
}
