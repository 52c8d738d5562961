/*
 * Model whose value is fixed at construction; every setter, listener and notification method does
 * nothing, and the metadata methods return null, an empty label or empty arrays.
 */
package blob.model3;

import blob.meta.Meta;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

public final class ConstantModel<T> implements Model<T> {
	private final T value;

	public ConstantModel(T value) {
		this.value = value;
	}

	/**
	 * Static factory, equivalent to the constructor.
	 */
	public static <T> ConstantModel<T> of(T value) {
		return new ConstantModel<>(value);
	}

	@Override
	public final Meta getState() {
		return null;
	}
	@Override
	public final void onSelected(Meta viewModel) {}

	@Override
	public final String getLabel() {
		return "";
	}

	@Override
	public final void setValue(T t, Object payload) {

	}

	@Override
	public final void commitValue(T t, Object payload) {

	}

	@Override
	public final void setValueFrom(T t, Object payload, Model<T> sender) {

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
		// A new empty array on each call.
		return new Validator[0];
	}

	/**
	 * Listeners are not stored, so no change is ever reported and removal needs no match.
	 */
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
	public final void notifyChanged(Object payload) {

	}

	@Override
	public final byte[] getBytes() {
		return new byte[0];
	}

	@Override
	public final void setTag(TaggedValue tag) {

	}
}
