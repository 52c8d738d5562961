package blob.schema;

import java.util.List;

/**
 * A leaf of a parameter definition tree: one named value (or count values of the same kind).
 */
public class ValueNode extends ParamNode
{
	public ValueNode()
	{
	}

	public ValueNode( String name )
	{
		this.name = name;
	}

	@Override
	public final List<ParamNode> getChildren()
	{
		return null;
	}
}
