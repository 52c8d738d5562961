/*
 * Converts an array of console nodes into a tree of categories, one top-level category per entry
 * and in the same order. Each category copies its node's id and label, looks up its description
 * string by the node's path, and recurses into the node's children, so the tree mirrors the
 * source; an empty array gives an empty list.
 */
package blob.params5;

import blob.resources.StringResources;
import blob.console6.ConsoleNode;
import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryList
{
	@FieldInfo
	public final List<Category> categories = new ArrayList<>();
	
	public static class Category
	{
		@FieldInfo
		public int id;
		
		@FieldInfo
		public String name;
		
		@FieldInfo
		public String description;
		
		@FieldInfo
		public final List<Category> children = new ArrayList<>();
		
		public Category(final ConsoleNode node)
		{
			this.id = node.id;
			this.name = node.label;
			this.description = StringResources.getString(node.oscPath);
			
			for(final ConsoleNode c : node.children)
			{
				children.add(new Category(c));
			}
		}
	}

	public CategoryList(final ConsoleNode[] entries)
	{
		for(final ConsoleNode e : entries)
		{
			categories.add(new Category(e));
		}
	}
}
