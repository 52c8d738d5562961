package blob.assets;

/**
 * A category with an id and a label.
 */
public final class Category {

	/**
	 * The id is what CategoryRegistry matches on. The label plays no part in lookup.
	 */
	public final int id;
	public final String label;


	public Category(final int id, final String label)
	{   this.id = id;
		this.label = label;
	}
}
