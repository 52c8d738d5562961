package blob.binding5;

import blob.lookup.ArrayElementBinding;
import blob.mixservice.SelectionState;
import blob.mixservice.ServiceContext;
import blob.model3.Model;

/**
 * Pairs a primary index with the index of the selected channel in the console.
 */
public abstract class IndexBinding extends PairBinding {

	/**
	 * Creates an instance of an IndexBinding for the given ServiceContext.
	 * @param context the ServiceContext
	 */
	public IndexBinding(ServiceContext context)
	{
		super(context);
	}

	/**
	 * Returns a new index Model built from the channel selection and the
	 * console.
	 * @return a Model holding the index of the selected channel
	 */
	protected Model<Integer> createSecondaryIndex()
	{
		SelectionState selection = context.getSync();
		// A fresh Model is returned on each call, so every attach builds a new one.
		return new ArrayElementBinding(selection.channelSelection, context.getConsole());
	}
}
