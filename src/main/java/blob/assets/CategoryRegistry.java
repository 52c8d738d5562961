package blob.assets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A registry of categories.
 */
public final class CategoryRegistry {

	private final List<Category> items;


	public CategoryRegistry()
	{
		this.items = new ArrayList<>();
	}

	/**
	 * Adds the given categories to the registry.
	 */
	public final void addAll(final Set<Category> set)
	{
		// This performs no dedup by id, so addAll can leave two entries that share an id, and
		// findOrAdd would then return the first one.
		items.addAll(set);
	}

	/**
	 * Returns the category that has given id. If it doesn't exist,
	 * then adds a new category.
	 */
	public final Category findOrAdd(int id, String label)
	{
		// The lookup is a linear scan. When the id is found, the label passed in is ignored and
		// the existing label is kept.
		for (Category item : this.items)
		{
			if (item.id == id) return item;
		}
		Category item = new Category(id, label);
		this.items.add(item);
		return item;
	}
}
