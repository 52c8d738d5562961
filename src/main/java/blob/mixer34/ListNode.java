/*
 * Passes every added child, with the element class, to checkClass before ListModel stores it.
 */
package blob.mixer34;

public class ListNode<T extends ParamNode> extends ListModel
{
	private final Class<T> type;

	public ListNode(Class<T> type)
	{
		this.type = type;
	}

	@Override
	public final void addChild(Node2 child, boolean provider)
	{
		checkClass(type, child);
		super.addChild(child, provider);
	}
}
