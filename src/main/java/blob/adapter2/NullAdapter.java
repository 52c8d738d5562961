/*
 * A model frozen at the value or name it was built with. Writes, payloads, tags and listener calls
 * are ignored, so getValue keeps returning the same value and no change is ever announced.
 * ZERO_FLOAT_ADAPTER is a shared instance that always reads 0.
 */
package blob.adapter2;

import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

public final class NullAdapter<T> implements Model<T> {
	/**
	 * Immutable and listener-free, so one instance can be shared by every user.
	 */
	public static final Model<Float> ZERO_FLOAT_ADAPTER = new NullAdapter<>(0f);

	@Override
	public final void setValue(T value, Object sender) {

	}

	private final T value;
	private final String name;

	public NullAdapter(T value) {
		this.value = value;
		this.name = null;
	}

	private NullAdapter(String name) {
		this.value = null;
		this.name = name;
	}

	/**
	 * The String constructor is the more specific match, so this gives a named adapter whose value
	 * is null.
	 */
	public static NullAdapter<Object> ofName(String name) {
		return new NullAdapter<>(name);
	}

	@Override
	public final Meta getState() {
		return null;
	}

	@Override
	public final void onSelected(Meta meta) {

	}

	@Override
	public final String getLabel() {
		return name;
	}

	@Override
	public final void commitValue(T value, Object updateContext) {

	}

	@Override
	public final void setValueFrom(T value, Object updateContext, Model<T> model) {

	}

	@Override
	public final void setPayload(Object payload) {

	}

	@Override
	public final T getValue() {
		return value;
	}

	@Override
	public final BaseScale getInfo() {
		return null;
	}

	@Override
	public final Validator[] getItems() {
		// Returns null, not an empty array, so callers must check before iterating.
		return null;
	}

	@Override
	public final void addListener(DataListener<T> l) {

	}

	@Override
	public final void removeListener(DataListener<T> l) {

	}

	@Override
	public final void removeAllListeners() {

	}

	@Override
	public final void notifyChanged(Object updateContext) {

	}

	@Override
	public final byte[] getBytes() {
		// Returns an empty array rather than null, so callers get no bytes to send.
		return new byte[0];
	}

	@Override
	public final void setTag(TaggedValue f) {

	}
}
