/*
 * A named placeholder model with no value and no listeners: reads give null or empty arrays, and
 * writes and listener calls do nothing. A tagged value arriving through setTag is handed to the
 * subclass's onSelected(TaggedValue).
 */
package blob.adapter2;

import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

public abstract class EmptyObjectAdapter implements Model<Object> {
	private final String name;

	public EmptyObjectAdapter(String name) {
		this.name = name;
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

	/**
	 * Unlike the other writes, this one is not final, so a subclass can act on a user write.
	 */
	@Override
	public void setValue(Object value, Object sender) {

	}

	@Override
	public final void commitValue(Object value, Object updateContext) {

	}

	@Override
	public final void setValueFrom(Object value, Object updateContext, Model<Object> model) {

	}

	@Override
	public final void setPayload(Object payload) {

	}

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
		// Returns an empty array rather than null, unlike NullAdapter, so callers can iterate
		// without a check.
		return new Validator[0];
	}

	@Override
	public final void addListener(DataListener<Object> l) {

	}

	@Override
	public final void removeListener(DataListener<Object> l) {

	}

	@Override
	public final void removeAllListeners() {

	}

	@Override
	public final void notifyChanged(Object updateContext) {

	}

	@Override
	public final byte[] getBytes() {
		return new byte[0];
	}

	/** A tagged reply for this name arrives: subclasses read its value here. */
	public abstract void onSelected(TaggedValue value);

	@Override
	public final void setTag(TaggedValue tag) {
		// The static type TaggedValue selects the abstract overload, not the no-op
		// onSelected(Meta).
		onSelected(tag);
	}

}
