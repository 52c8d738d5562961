package blob.binding5;

import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.layers.LayerHost;

/**
 * Pairs a primary index with the session's index model, fetched once at construction.
 */
public abstract class ServiceBinding extends PairBinding {

	private final LayerHost service;

	/**
	 * Creates an instance of a ServiceBinding for the given ServiceContext.
	 * @param context the ServiceContext
	 */
	public ServiceBinding(ServiceContext context)
	{
		super(context);
		this.service = context.getSession();
	}

	protected final Model<Integer> createSecondaryIndex()
	{
		return service.getSofIndex();
	}
}
