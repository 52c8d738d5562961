package blob.schema;

/**
 * One value of a value tree: instance number index of a definition value node, with the value
 * itself, inside the group instance that holds it.
 */
public final class ValueInstance
{
	public final GroupInstance parent;
	public ValueNode node;
	public int index;
	public Object value;

	public ValueInstance( GroupInstance parent )
	{
		this.parent = parent;
	}
}
