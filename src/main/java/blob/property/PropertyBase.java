package blob.property;

import blob.adapter2.DataAdapter;
import blob.control4.ControlListener;
import blob.control4.ListenerHost;
import blob.model3.DataListener;

/**
 * Caches a value read from a control source; the source is only subscribed while at least one data
 * listener exists.
 */
public abstract class PropertyBase<T, A extends ListenerHost> extends DataAdapter<T> implements ControlListener {

	protected final A source;

	public PropertyBase(A source, T initialValue)
	{
		super(initialValue);
		this.source = source;
	}

	public final A getSource()
	{
		return source;
	}

	@Override
	public final void addListener(DataListener<T> listener)
	{
		super.addListener(listener);
		// The first listener subscribes to the source and refreshes the cache, since it may be
		// stale from while nobody listened.
		if (observers.size() == 1)
		{
			register();
			value = computeValue();
		}
	}

	protected void register()
	{
		source.addListener(this);
	}

	protected void unregister()
	{
		source.removeListener(this);
	}

	@Override
	public final void removeListener(DataListener<T> listener)
	{
		super.removeListener(listener);
		// The last listener leaving unsubscribes from the source, so getValue then reads it
		// directly.
		if (observers.isEmpty())
			unregister();
	}

	@Override
	public final void removeAllListeners()
	{
		super.removeAllListeners();
		unregister();
	}

	/**
	 * Calculates the current model value at the point of the invocation.
	 * The returned value is cached and returned to reactive listeners.
	 * @return the current model value
	 */
	protected abstract T computeValue();

	/**
	 * Applies the given value to the model's data source.
	 * @param newValue the new value to apply
	 * @param origin the origin of the change
	 */
	protected abstract void applyValue(T newValue, Object origin);

	/**
	 * Reads the current model value.  Without listeners the value is
	 * computed anew; otherwise the cached value is returned.
	 * @return the current model value
	 */
	@Override
	public final T getValue()
	{
		// Without listeners no change notifications arrive, so the cache cannot be trusted and is
		// recomputed.
		if (observers.isEmpty())
			value = computeValue();
		return super.getValue();
	}

	/**
	 * Applies the specified value to the model's data source.  Without
	 * listeners the cached value is then refreshed from the data source.
	 * @param value the new model value
	 * @param origin the origin of the change
	 */
	@Override
	public void setValue(T value, Object origin)
	{
		// With listeners the change comes back through notifyValue, which updates the cache;
		// without them it is refreshed here.
		applyValue(value, origin);
		if (observers.isEmpty())
			super.setValue(computeValue(), origin);
	}

	/**
	 * Notifies listeners of a data change if the origin of the change is unequal
	 * to this host.  This implementation first updates the cached value based upon
	 * the change, then transmits this value to listeners.
	 *
	 * @param origin the object causing the update
	 * @param event the ID of the event causing the update
	 * @param rt not used by this implementation
	 */
	public void notifyValue(Object origin, int event, boolean rt)
	{
		// Changes this property applied itself are not echoed back.
		if (origin == this) return;

		super.setValue(computeValue(), origin);
	}

	public final void refresh()
	{
		/* Do nothing */
	}

	public final void onActiveChanged(boolean active)
	{
		if (!active)
			return;

		// On reactivation the value is recomputed and pushed with a null origin, so it always
		// passes the origin check.
		notifyValue(null, 0, false);
	}
}
