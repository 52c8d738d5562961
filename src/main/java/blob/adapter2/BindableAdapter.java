/*
 * Wraps another model so that reads can fall back on a fixed default value whenever the source
 * holds null or an empty string. Writes, listeners, encoding and state all pass straight through
 * to the source. The derived flag decides whether getValue applies that fallback or returns the
 * raw source value. toAdapter builds an ObservingAdapter, which keeps its own copy of the
 * fallback-applied value and subscribes to the source only while it has listeners of its own.
 */
package blob.adapter2;

import blob.base2.NonNullBinding;
import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

public final class BindableAdapter<T> implements Bindable<T> {
	protected T value;
	public Model<T> source;
	/**
	 * When true, getValue returns the same result as getValueOrDefault; when false it returns the
	 * source value as is.
	 */
	private final boolean derived;

	public BindableAdapter(Model<T> source, T value) {
		this(source, value, false);
	}

	public BindableAdapter(Model<T> source, T value, boolean derived) {
		this.source = source;
		this.value = value;
		this.derived = derived;
	}

	/**
	 * Swaps the source for what NonNullBinding.wrap returns, so every later delegating call goes
	 * to that wrapper.
	 */
	public final void wrapSource() {
		source = NonNullBinding.wrap(source);
	}


	@Override
	public final Meta getState() {
		return source.getState();
	}

	@Override
	public final void onSelected(Meta meta) {
		source.onSelected(meta);
	}

	@Override
	public final T getValueOrDefault() {
		final Object o = source.getValue();
		// For example, a source value of "" or null yields the stored default, while any other
		// value, including 0 or false, is returned unchanged.
		if (o == null || "".equals(o)) return value;
		return (T) o;
	}

	public final T getDefault() {
		return value;
	}

	/** The default value as text (the generic name a channel falls back on), or null. */
	public final String getShortName() {
		return value == null ? null : value.toString();
	}

	/**
	 * The value as text; like getValueOrDefault, the default stands in for a null or empty value.
	 */
	public final String getText() {
		final T v = getValueOrDefault();
		return v == null ? null : v.toString();
	}

	@Override
	public final DataAdapter toAdapter() {
		return new ObservingAdapter<>(this);
	}

	//region delegate
	@Override
	public final String getLabel() {
		return source.getLabel();
	}

	@Override
	public final void setValue(T value, Object sender) {
		source.setValue(value, sender);
	}

	@Override
	public final void commitValue(T value, Object updateContext) {
		source.commitValue(value, updateContext);
	}

	@Override
	public final void setValueFrom(T value, Object updateContext, Model<T> model) {
		source.setValueFrom(value, updateContext, model);
	}

	@Override
	public final void setPayload(Object payload) {
		source.setPayload(payload);
	}

	@Override
	public final T getValue() {
		if (derived) return getValueOrDefault();
		else return source.getValue();
	}

	@Override
	public final BaseScale getInfo() {
		return source.getInfo();
	}

	@Override
	public final Validator[] getItems() {
		return source.getItems();
	}

	@Override
	public final void addListener(DataListener<T> list) {
		source.addListener(list);
	}

	@Override
	public final void removeListener(DataListener<T> list) {
		source.removeListener(list);
	}

	@Override
	public final void removeAllListeners() {
		source.removeAllListeners();
	}

	@Override
	public final void notifyChanged(Object updateContext) {
		source.notifyChanged(updateContext);
	}

	@Override
	public final byte[] getBytes() {
		return source.getBytes();
	}

	@Override
	public final void setTag(TaggedValue f) {
		source.setTag(f);
	}
	//endregion


	static final class ObservingAdapter<T> extends DataAdapter<T> implements DataListener<T> {
		private final BindableAdapter<T> source;


		private ObservingAdapter(BindableAdapter<T> source) {
			// super(null) leaves name and store null, so this adapter's own writes never reach an
			// event router; the dataChanged call then seeds the copy from getValueOrDefault.
			super(null);
			this.source = source;
			dataChanged(null, this);
		}

		@Override
		public final void setValue(T value, Object sender) {
			// Only writes tagged with this adapter as sender update the local copy. Any other
			// write goes to the wrapped model, and while subscribed the change comes back through
			// dataChanged.
			if (sender == this) super.setValue(value, sender);
			else source.setValue(value, sender);
		}

		@Override
		public final T getValue() {
			return source.getValueOrDefault();
		}

		@Override
		public final void addListener(DataListener<T> list) {
			// On the first listener the adapter subscribes to the source and re-reads, because the
			// copy may have gone stale while it was unsubscribed.
			if (observers.isEmpty()) {
				source.addListener(this);
				dataChanged(null, this);
			}
			super.addListener(list);
		}

		@Override
		public final void removeAllListeners() {
			super.removeAllListeners();
			// Once the last observer is gone the adapter unsubscribes, so an unused view does not
			// stay registered on the source.
			if (observers.isEmpty()) source.removeListener(this);
		}

		@Override
		public final void removeListener(DataListener<T> l) {
			super.removeListener(l);
			if (observers.isEmpty()) source.removeListener(this);
		}

		/**
		 * Ignores the passed value and re-reads getValueOrDefault so the default fallback applies.
		 */
		@Override
		public final void dataChanged(T value, Object updateContext) {
			setValue(source.getValueOrDefault(), this);
		}
	}
}
