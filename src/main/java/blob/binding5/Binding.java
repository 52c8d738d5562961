package blob.binding5;

import blob.mixservice.ServiceContext;
import blob.model3.DataListener;

/**
 * A Model3 Binding represents a binding to one or more data models defined
 * by Model3.
 */
public abstract class Binding
{
	/**
	 * The ServiceContext in which this binding is hosted.
	 */
	protected final ServiceContext context;

	/**
	 * Shared by every flag a subclass watches; any change to such a flag rebuilds the
	 * subscriptions through detach then attach.
	 */
	protected final ChangeListener listener = new ChangeListener();

	protected Binding(ServiceContext context)
	{
		this.context = context;
	}

	final protected class ChangeListener implements DataListener<Boolean>
	{
		private void reload()
		{
			// Detach must come first so attach never leaves a second set of listeners registered
			// beside the old one.
			detach();
			attach();
		}

		public final void dataChanged(Boolean newValue, Object origin)
		{
			// The new value is ignored; attach rereads the flags itself, so a flag turned off
			// simply leaves nothing attached.
			reload();
		}
	}

	/**
	 * Attaches to all necessary interface resources.  If needed, the subclass
	 * should begin listening for relevant state changes.
	 */
	public abstract void start();

	/**
	 * Detaches from all interface resources.  The subclass should stop
	 * listening for relevant state changes upon return.
	 */
	public abstract void stop();

	/**
	 * Attaches to relevant interface resources, creating listeners as needed.
	 */
	protected abstract void attach();

	/**
	 * Detaches from relevant interface resources, deleting any listeners created
	 * for this binding.
	 */
	protected abstract void detach();
}
