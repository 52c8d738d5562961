/*
 * Catalog filled from the gate-side template, with positions renumbered from zero.
 */
package blob.dynamics6;

public final class DefaultCatalog extends ModelCatalog {
	public DefaultCatalog() {
		populate(buildGateList());
	}
}
