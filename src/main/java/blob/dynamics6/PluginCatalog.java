package blob.dynamics6;

/**
 * A catalog holding the entries of another catalog, renumbered in the same order.
 */
public final class PluginCatalog extends ModelCatalog {
	public PluginCatalog(ModelCatalog source) {
		populate(source.entries);
	}
}
