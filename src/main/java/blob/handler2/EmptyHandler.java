/*
 * Acts as a do-nothing Model: every getter returns null or a zero-length array, and every mutator
 * and listener method ignores its arguments. All members except setValue are final, so a subclass
 * can react to values being set but cannot change the inert state, listener or byte behaviour.
 */
package blob.handler2;

import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.validation.Validator;

public abstract class EmptyHandler implements Model<Object> {
	@Override
	public final Meta getState() {
		return null;
	}

	@Override
	public final void onSelected(Meta meta) {}

	@Override
	public void setValue(Object k, Object value) {}

	@Override
	public final void commitValue(Object k, Object value) {}

	@Override
	public final void setValueFrom(Object k, Object value, Model<Object> source) {}

	@Override
	public final void setPayload(Object value) {}

	@Override
	public final Object getValue() {
		return null;
	}

	@Override
	public final BaseScale getInfo() {
		return null;
	}

	@Override
	public final Validator[] getItems() {
		// Returns a new empty array rather than null, so callers can loop over the result without
		// a null check.
		return new Validator[0];
	}

	@Override
	public final void addListener(DataListener<Object> listener) {}

	@Override
	public final void removeListener(DataListener<Object> listener) {}

	@Override
	public final void removeAllListeners() {}

	@Override
	public final void notifyChanged(Object value) {}

	@Override
	public final byte[] getBytes() {
		return new byte[0];
	}
}
