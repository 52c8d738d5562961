package blob.binding5;

import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;

/**
 * Keeps two index models in step through mapToSecondary and mapToPrimary, each direction enabled
 * by its own flag.
 */
public abstract class PairBinding extends Binding {

	final class PrimaryListener implements DataListener<Integer>
	{
		private void onPrimaryChanged(Integer newIndex, Object origin)
		{
			// Changes this binding wrote itself are ignored, which stops the two listeners from
			// echoing each other forever.
			if (origin == PairBinding.this) return;

			final int newValue;
			// Writing only on a real difference avoids needless notifications.
			if ((newValue = mapToSecondary(newIndex)) != secondaryIndex.getValue())
				secondaryIndex.setValue(newValue, PairBinding.this);

		}

		public final void dataChanged(Integer newValue, Object origin)
		{
			onPrimaryChanged(newValue, origin);
		}
	}

	final class SecondaryListener implements DataListener<Integer>
	{
		private void onSecondaryChanged(Integer newIndex, Object origin)
		{
			// Same echo guard as the primary listener.
			if (origin == PairBinding.this) return;

			final int newValue;
			if ((newValue = mapToPrimary(newIndex)) != primaryIndex.getValue())
				primaryIndex.setValue(newValue, PairBinding.this);

		}

		public final void dataChanged(Integer newValue, Object origin)
		{
			onSecondaryChanged(newValue, origin);
		}
	}

	Model<Integer> primaryIndex, secondaryIndex;
	protected Model<Boolean> primaryFlag;
	protected Model<Boolean> secondaryFlag;

	final private PrimaryListener forwardListener = new PrimaryListener();
	final private SecondaryListener reverseListener = new SecondaryListener();

	/**
	 * Creates an instance of an PairBinding for the given ServiceContext.
	 * @param context the ServiceContext for this binding
	 */
	public PairBinding(ServiceContext context)
	{
		super(context);
	}

	protected abstract Model<Boolean> createSecondaryFlag();

	protected abstract Model<Boolean> createPrimaryFlag();

	protected abstract Model<Integer> createSecondaryIndex();

	protected abstract Model<Integer> createPrimaryIndex();

	/**
	 * Maps a flat index from a primary interface element to a secondary
	 * interface element.  This method handles the value translation between
	 * interface domains.
	 * @param primaryIndex the flat index of a primary interface element
	 * @return the flat index of a secondary interface element
	 */
	protected abstract int mapToSecondary(int primaryIndex);

	/**
	 * Maps a flat index from a secondary interface element to a primary
	 * interface element.  This method handles the value translation between
	 * interface domains.
	 * @param secondaryIndex the flat index of a secondary interface element
	 * @return the flat index of a primary interface element
	 */
	protected abstract int mapToPrimary(int secondaryIndex);

	public void start()
	{
		primaryFlag = createPrimaryFlag();
		secondaryFlag = createSecondaryFlag();
		if (primaryFlag != null)
			primaryFlag.addListener(listener);
		// When both creators return the same flag it is registered once, so one change does not
		// trigger two reloads.
		if (secondaryFlag != null && secondaryFlag != primaryFlag)
			secondaryFlag.addListener(listener);

		attach();
	}

	protected final void attach()
	{
		// Index models are recreated on every attach, so detach must run against the previous ones
		// before they are replaced.
		primaryIndex = createPrimaryIndex();
		secondaryIndex = createSecondaryIndex();

		// The primary flag enables the secondary-to-primary direction, and the secondary flag the
		// opposite one; swapping them reverses which side follows.
		if (primaryFlag != null && primaryFlag.getValue())
			secondaryIndex.addListener(reverseListener);

		if (secondaryFlag != null && secondaryFlag.getValue())
			primaryIndex.addListener(forwardListener);
	}

	protected final void detach()
	{
		// Null checks cover detach before any attach.
		if (secondaryIndex != null)
			secondaryIndex.removeListener(reverseListener);

		if (primaryIndex != null)
			primaryIndex.removeListener(forwardListener);
	}

	public final void stop()
	{
		detach();

		if (primaryFlag != null)
			primaryFlag.removeListener(listener);
		if (secondaryFlag != null)
			secondaryFlag.removeListener(listener);
	}
}
