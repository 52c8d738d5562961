/*
 * Holds two model catalogs and a mutable current slot, which the constructor leaves null.
 */
package blob.dynamics6;

public final class CatalogPair {
	public final ModelCatalog first;
	public final ModelCatalog second;
	public ModelCatalog current;

	public CatalogPair(ModelCatalog first, ModelCatalog second) {
		this.first = first;
		this.second = second;
	}
}
