/*
 * A text model that also carries the validators describing its allowed values, returned by
 * getItems.
 */
package blob.adapter2;

import blob.convert.Converter;
import blob.paths.EventRouter;
import blob.validation.Validator;

public class StringAdapter extends DataAdapter<String> {
	private final Validator[] options;

	public StringAdapter(String value, Validator[] valueOptions) {
		super(value);
		this.options = valueOptions;
	}

	public StringAdapter(EventRouter store, String name, String value, Converter<Object, String> converter, Validator[] options) {
		super(store, name, value, converter);
		this.options = options;
	}

	@Override
	public final Validator[] getItems() {
		// Returns the stored array itself, which is null when none were given.
		return options;
	}
}
