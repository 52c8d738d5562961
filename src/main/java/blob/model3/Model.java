package blob.model3;

import blob.meta.Meta;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

public interface Model<T> {
	/**
	 * Returns def when the model is null or its value is null.
	 */
	static <T> T valueOrDefault(Model<T> model, T def) {
		if (model == null) return def;
		T val = model.getValue();
		if (val == null) return def;
		return val;
	}
	Meta getState();
	void onSelected(Meta viewModel);
	String getLabel();
	/**
	 * Falls back to the label unless overridden.
	 */
	default String getTitle() {
		return getLabel();
	}
	void setValue(T t, Object payload);
	void commitValue(T t, Object payload);
	void setValueFrom(T t, Object payload, Model<T> sender);
	void setPayload(Object payload);
	T getValue();
	BaseScale getInfo();
	Validator[] getItems();
	void addListener(DataListener<T> l);
	void removeListener(DataListener<T> l);
	/**
	 * Removes the given object if it was added as a listener; any other object is ignored.
	 */
	@SuppressWarnings("unchecked")
	default void removeListener(Object l) {
		if (l instanceof DataListener) removeListener((DataListener<T>) l);
	}
	/**
	 * Adds the value to the list for the requester: the elements of a collection value, or the
	 * value itself; a null value adds nothing.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	default void collect(java.util.List out, Object requester) {
		T value = getValue();
		if (value instanceof java.util.Collection) out.addAll((java.util.Collection) value);
		else if (value != null) out.add(value);
	}
	void removeAllListeners();
	void notifyChanged(Object payload);
	byte[] getBytes();
	void setTag(TaggedValue tag);
}
