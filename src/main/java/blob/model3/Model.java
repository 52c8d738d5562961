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
	/**
	 * Same as {@link #getValue()}.
	 */
	default T get() {
		return getValue();
	}
	/**
	 * Same as {@link #setValue}.
	 */
	default void set(T t, Object payload) {
		setValue(t, payload);
	}
	/**
	 * Same as {@link #getValue()} (the name that array models' callers use).
	 */
	default T getValues() {
		return getValue();
	}
	/**
	 * Same as {@link #setValue} (the name that array models' callers use).
	 */
	default void setValues(T t, Object payload) {
		setValue(t, payload);
	}
	/**
	 * Same as {@link #setValue} (the name that list models' callers use).
	 */
	default void fill(T t, Object payload) {
		setValue(t, payload);
	}
	/**
	 * Same as {@link #getValue()} (the names that the device pages and selection callers use).
	 */
	default T value() {
		return getValue();
	}
	/**
	 * Same as {@link #getValue()}.
	 */
	default T current() {
		return getValue();
	}
	/**
	 * Same as {@link #setValue} (the name that selection callers use).
	 */
	default void select(T t, Object payload) {
		setValue(t, payload);
	}
	BaseScale getInfo();
	/**
	 * Same as {@link #getInfo}: the scale of the value.
	 */
	default BaseScale getScale() {
		return getInfo();
	}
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
	/** Same as {@link #addListener(DataListener)}. */
	default void addChangeListener(DataListener<T> l) {
		addListener(l);
	}
	/** Same as {@link #removeListener(DataListener)}. */
	default void removeChangeListener(DataListener<T> l) {
		removeListener(l);
	}
	void clear3();
	void notifyChanged(Object payload);
	/** Same as {@link #notifyChanged(Object)}: tells the listeners the value changed in place. */
	default void publish(Object payload) {
		notifyChanged(payload);
	}
	/** Same as {@link #notifyChanged(Object)} (the name the automix groups and mixer counts use). */
	default void fireChanged(Object payload) {
		notifyChanged(payload);
	}
	byte[] getBytes();
	void setTag(TaggedValue tag);
}
