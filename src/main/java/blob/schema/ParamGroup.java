package blob.schema;

import blob.param.ParamPath;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a parameter definition tree, holding sub-groups and values in order; it belongs to
 * the definition that owns the whole tree.
 */
public class ParamGroup extends ParamNode
{
	public final ParamDefinition definition;
	private final List<ParamNode> children = new ArrayList<>();

	public ParamGroup( ParamDefinition definition )
	{
		this.definition = definition;
	}

	@Override
	public final List<ParamNode> getChildren()
	{
		return children;
	}

	/** Appends a child, which takes the next position as its index. */
	public final <T extends ParamNode> T add( T child )
	{
		child.index = children.size();
		children.add( child );
		return child;
	}

	/** The sub-group with the given name, created (in the given definition) if there is none yet. */
	public final ParamGroup getOrCreateGroup( String groupName, ParamDefinition owner )
	{
		ParamNode existing = findChild( groupName );
		if ( existing instanceof ParamGroup ) return ( ParamGroup ) existing;
		ParamGroup group = new ParamGroup( owner );
		group.name = groupName;
		return add( group );
	}

	/**
	 * The value with the given name, created if there is none yet. The template is the value's
	 * definition in the original tree; only its name is taken, the new value starts as one instance.
	 */
	public final ValueNode getOrCreateValue( String valueName, ValueNode template )
	{
		ParamNode existing = findChild( valueName );
		if ( existing instanceof ValueNode ) return ( ValueNode ) existing;
		return add( new ValueNode( valueName != null ? valueName : template.name ) );
	}

	/**
	 * The nodes along path below this group, in order (this group itself not included): one node per
	 * entry of path.indexes. Stops early when an index names no child.
	 */
	public final List<ParamNode> resolveChain( ParamPath path )
	{
		List<ParamNode> chain = new ArrayList<>();
		ParamNode cursor = this;
		for ( int position : path.indexes )
		{
			List<ParamNode> list = cursor.getChildren();
			if ( list == null || position < 0 || position >= list.size() ) break;
			cursor = list.get( position );
			chain.add( cursor );
		}
		return chain;
	}
}
