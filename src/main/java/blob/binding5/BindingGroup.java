package blob.binding5;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of one or more Binding objects.  Bindings should be
 * attached to a group to facilitate restarting or stopping all of them
 * simultaneously if a re-mapping or unmapping operation is necessary.
 */
public final class BindingGroup {

	/**
	 * Bindings are started and stopped in insertion order.
	 */
	private final List<Binding> listeners = new ArrayList<>(1);

	/**
	 * Adds a Binding to this BindingGroup.
	 * @param binding the Binding to group
	 */
	public final void addListener(Binding binding)
	{
		listeners.add(binding);
	}

	/**
	 * Clears any bindings previously associated to this BindingGroup.
	 */
	public final void clearListeners()
	{
		listeners.clear();
	}

	/**
	 * Restarts all bindings in this BindingGroup.
	 */
	public final void restart()
	{
		// Stopping first drops every listener before start registers new ones, so a restart never
		// doubles subscriptions.
		stopAll();
		startAll();
	}

	/**
	 * Starts all bindings in this BindingGroup.
	 */
	public final void startAll()
	{
		for (Binding ab : listeners)
			ab.start();
	}

	/**
	 * Stops all bindings in this BindingGroup.
	 */
	public final void stopAll()
	{
		for (Binding ab : listeners)
			ab.stop();
	}
}
