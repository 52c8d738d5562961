package blob.matching;

/**
 * A licensable product of the catalog: tells which mixer ids and which license feature names
 * belong to it.
 */
public interface Matcher2 {

	/** Whether the mixer with this catalog id is covered by the product. */
	boolean matchesId(int id);

	/** Whether a license for this feature name grants the product. */
	boolean matchesName(String feature);

	/** Whether the product is known under this name when asked for by name. */
	boolean matchesAlias(String name);

	/** Human-readable name of the product. */
	String describe();
}
