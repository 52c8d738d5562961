/*
 * A number model whose user writes reach the router through processWithPriority with a fixed flag
 * of 1, in place of the onAdded call the other adapters make.
 */
package blob.adapter2;

import blob.convert.Converter;
import blob.paths.EventRouter;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;

public class FlaggedNumberAdapter<T extends Number> extends ConvertingNumberAdapter<T> {
	private final int storeFlag;

	public FlaggedNumberAdapter(EventRouter store, String name, T value, Converter<Object, T> converter, ConverterProvider scaleProvider) {
		super(store, name, value, converter, scaleProvider);
		this.storeFlag = 1;
	}

	public FlaggedNumberAdapter(EventRouter store, String name, T value, Converter<Object, T> converter, BaseScale formatter) {
		super(store, name, value, converter, null);
		// Set after the super call, which passes no provider, so getInfo falls back on this scale.
		this.formatter = formatter;
		this.storeFlag = 1;
	}

	@Override
	public final void setValue(T value, Object sender) {
		this.value = value;
		notifyChanged(sender);
		// Only this setValue takes the priority path; commitValue and setPayload still go through
		// setValueFrom.
		if (sender != null && name != null && store != null)
			store.processWithPriority(this, storeFlag);
	}
}
