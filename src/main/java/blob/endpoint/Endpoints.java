package blob.endpoint;

import blob.model3.Model;
import blob.routing17.Routable;

/**
 * Applies a stored route source to an endpoint: the group the source is in (the secondary index)
 * and the item within that group (the primary index).
 */
public final class Endpoints {
	private Endpoints() {
	}

	/**
	 * Sets the endpoint's group index, when the endpoint has one, and its item index.
	 */
	public static void assign(Routable endpoint, int group, int item) {
		Model<Integer> groupIndex = endpoint.getSecondaryIndex();
		if (groupIndex != null) {
			groupIndex.setValue(group, null);
		}
		endpoint.getPrimaryIndex().setValue(item, null);
	}
}
