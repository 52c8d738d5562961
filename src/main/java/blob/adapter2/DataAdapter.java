/*
 * Holds one value with a listener list; when built with an event router and a name, it reports
 * user-driven changes to that router and encodes itself through it. Every write path ends in
 * setValueFrom, which stores the value, notifies listeners in order, then calls the router only
 * when a context, a model, a name and a router are all present. setPayload converts raw incoming
 * data with the converter and writes it without a context, so values arriving that way are never
 * reported back. Static factories build the string, number and plain variants.
 */
package blob.adapter2;

import blob.convert.Converter;
import blob.crash.CrashHandler;
import blob.log.Log;
import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.ek.ConverterProvider;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter<T> implements Model<T> {
	protected T value;
	protected final String name;
	protected EventRouter store;
	/**
	 * Guarded by synchronizing on the list itself for add, remove, clear and notify.
	 */
	protected final List<DataListener<T>> observers = new ArrayList<>();

	private Converter<Object, T> converter;
	private static final Log LOG = new Log(3, "DataAdapter");
	/**
	 * Set through onSelected and returned by getState; it is null until then.
	 */
	private Meta binding;

	public DataAdapter(T value) {
		this.value = value;
		this.name = null;
	}

	public DataAdapter(EventRouter store, String name, T value, Converter<Object, T> converter) {
		this.store = store;
		this.value = value;
		this.name = name;
		this.converter = converter;
	}

	@Override
	public Meta getState() {
		return binding;
	}

	@Override
	public final void onSelected(Meta meta) {
		this.binding = meta;
	}

	@Override
	public String getLabel() {
		return name;
	}

	/** The current value, as getValue (for callers that read a model as a supplier). */
	public final T get() {
		return getValue();
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public BaseScale getInfo() {
		return null;
	}

	@Override
	public Validator[] getItems() {
		return null;
	}

	//region set value
	@Override
	public void setValue(T value, Object sender) {
		// Passes this adapter as the model, so a write with a non-null sender is reported to the
		// router.
		setValueFrom(value, sender, this);
	}

	@Override
	public void commitValue(T value, Object updateContext) {
		// The null model keeps the router out: for example, commitValue(v, ctx) notifies listeners
		// with ctx but never calls onAdded.
		setValueFrom(value, updateContext, null);
	}

	@Override
	public void setValueFrom(T value, Object updateContext, Model<T> model) {
		this.value = value;
		notifyChanged(updateContext);
		// Listeners are told before the router.
		if (updateContext != null && model != null && name != null && store != null) {
			store.onAdded(model);
		}
	}

	@Override
	public void setPayload(Object payload) {
		try {
			// With a null context and model, converted payloads notify listeners but are not sent
			// to the router.
			setValueFrom(converter.convert(payload), null, null);
		} catch (ClassCastException ex) {
			// Only a ClassCastException from the conversion is caught. It is passed to the crash
			// handler together with the name and payload, and the value stays unchanged.
			CrashHandler.handleThrowable(new Exception("Adapter: " + name + ", value: " + payload, ex));
		}
	}
	//endregion


	@Override
	public void addListener(DataListener<T> listener) {
		synchronized (observers) {
			observers.add(listener);
		}
	}

	@Override
	public void removeListener(DataListener<T> l) {
		synchronized (observers) {
			observers.remove(l);
		}
	}

	@Override
	public final void notifyChanged(Object updateContext) {
		// Listeners run while the list's lock is held, in the order they were added.
		synchronized (observers) {
			for (int i = 0; i < observers.size(); i++) {
				observers.get(i).dataChanged(value, updateContext);
			}
		}
	}

	@Override
	public void removeAllListeners() {
		synchronized (observers) {
			observers.clear();
		}
	}

	public final int observerCount() {
		return observers.size();
	}

	@Override
	public byte[] getBytes() {
		// An unnamed adapter has nothing to encode and gives null.
		if (name == null) return null;
		return store.encode(this);
	}

	@Override
	public void setTag(TaggedValue f) {
		setPayload(f.value);
	}

	@Override
	public String toString() {
		final String s = getLabel();
		// Unnamed adapters fall back on Object's default text.
		if (s == null) return super.toString();
		else return s;
	}


	//region factory
	public static StringAdapter ofString(String value) {
		return new StringAdapter(value, null);
	}

	public static StringAdapter ofStringOptions(String value, Validator... valueOptions) {
		return new StringAdapter(value, valueOptions);
	}

	public static <K extends Number> NumberAdapter<K> ofNumber(K value, BaseScale scale) {
		return new NumberAdapter<>(value, scale);
	}

	public static ConvertingNumberAdapter ofNumberConverter(Number value, ConverterProvider converter) {
		// No router, name or converter is given, so this adapter only holds and publishes its
		// value.
		return new ConvertingNumberAdapter<>(null, null, value, null, converter);
	}

	/**
	 * Same as {@link #ofNumberConverter(Number, ConverterProvider)}, with a provider that always
	 * gives this scale.
	 */
	public static ConvertingNumberAdapter ofNumberConverter(Number value, BaseScale scale) {
		return ofNumberConverter(value, () -> scale);
	}

	public static <K> DataAdapter<K> of(K value) {
		return new DataAdapter<>(value);
	}

	public static <K> DataAdapter<K> ofNamed(K value, String name) {
		return new DataAdapter<>(null, name, value, null);
	}
	//endregion

	//region factory with adapter source
	public static StringAdapter ofStringStore(EventRouter store, String name, String value, Converter<Object, String> converter, Validator[] options) {
		return new StringAdapter(store, name, value, converter, options);
	}

	public static NumberAdapter ofNumberStore(EventRouter store, String name, Number value, Converter converter, BaseScale scale) {
		return new NumberAdapter(store, name, value, converter, scale);
	}

	public static ConvertingNumberAdapter ofNumberStoreConverter(EventRouter store, String name, Number value, Converter converter, ConverterProvider convertProvider) {
		return new ConvertingNumberAdapter(store, name, value, converter, convertProvider);
	}

	public static <K> DataAdapter<K> ofStore(EventRouter store, String name, K value, Converter<Object, K> converter) {
		return new DataAdapter<>(store, name, value, converter);
	}
	//endregion
}
