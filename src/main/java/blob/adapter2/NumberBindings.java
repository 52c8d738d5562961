package blob.adapter2;

import blob.convert.Converter;
import blob.ek.ConverterProvider;
import blob.paths.EventRouter;

/**
 * Factory of NumberBinding values, as DataAdapter.ofNumberStoreConverter makes its adapters: with a
 * null store and name the value reports to no store.
 */
public final class NumberBindings {

	private NumberBindings() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static NumberBinding ofNumberStore(EventRouter store, String name, Number value, Converter converter, ConverterProvider provider) {
		return new NumberBinding(store, name, value, converter, provider);
	}
}
