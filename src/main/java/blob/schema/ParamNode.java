package blob.schema;

import blob.param.ParamPath;

import java.util.List;

/**
 * One node of a parameter definition tree: a named group or value that may repeat count times,
 * at position index in its parent's child list (the index a ParamPath stores for it).
 */
public abstract class ParamNode
{
	public String name;
	/** How many instances of the node exist side by side; paths show an instance number when above 1. */
	public int count = 1;
	/** Position of the node in its parent's child list. */
	public int index;

	/** The child nodes, or null for a node that has none (a value). */
	public abstract List<ParamNode> getChildren();

	/** The child with the given name, or null. */
	public final ParamNode findChild( String childName )
	{
		List<ParamNode> children = getChildren();
		if ( children == null ) return null;
		for ( ParamNode child : children )
		{
			if ( child.name.equals( childName ) ) return child;
		}
		return null;
	}

	/**
	 * The node that path leads to from this one, following path.indexes from depth on; null when an
	 * index does not name a child.
	 */
	public final ParamNode resolve( ParamPath path, int depth )
	{
		ParamNode cursor = this;
		for ( int i = depth; i < path.indexes.length; i++ )
		{
			List<ParamNode> children = cursor.getChildren();
			int position = path.indexes[i];
			if ( children == null || position < 0 || position >= children.size() ) return null;
			cursor = children.get( position );
		}
		return cursor;
	}
}
