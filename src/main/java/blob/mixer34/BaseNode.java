package blob.mixer34;

import java.util.List;

public abstract class BaseNode extends DataModelNode
{
	private int depth = 0;
	
	protected boolean updating = false;
	protected boolean notifying = false;

	/**
	 * The updating flag blocks re-entry, so an onRefresh that reads getChildren cannot recurse
	 * into itself.
	 */
	protected final void refreshNode()
	{
		if (updating)
		{
			return;
		}
		
		updating = true;
		onRefresh();
		updating = false;
	}

	/**
	 * 구독 중이 아닐 때 자식 노드 목록이 요청되면 호출됩니다.
	 */
	protected abstract void onRefresh();

	@Override
	public final void setMode(int mode)
	{
		// The notifying and updating flags drop nested calls, for example a mode change that
		// reaches this node again through a child.
		synchronized (this)
		{
			if (notifying || updating)
			{
				return;
			}
			
			notifying = true;
			// onAttach runs only on the move from depth 0 to 1; each further setMode just raises
			// the count.
			if (depth == 0)
			{
				onAttach();
			}
			depth++;
			
			super.setMode(mode);
			notifying = false;
		}
	}
	
	/**
	 * 첫 구독이 시작될 때 호출됩니다.
	 * @see Node2#setMode(int)
	 */
	protected abstract void onAttach();

	/**
	 * Clears depth outright and runs both hooks whatever the subscription count was.
	 */
	@Override
	public final void reset()
	{
	    depth = 0;
		onDetach();
		onStop();
	}
	
	/**
	 * 구독이 모두 해제되거나 노드가 리셋될 때 호출됩니다.
	 * @see Node2#clearMode(int)
	 */
	protected abstract void onDetach();
	
	/**
	 * 노드가 리셋될 때 호출됩니다.
	 */
	protected abstract void onStop();

	@Override
	public final void clearMode(int mode)
	{
		synchronized (this)
		{
			if (notifying || updating)
			{
				return;
			}
			
			notifying = true;
			super.clearMode(mode);
			
			// Depth never drops below 0, so an unbalanced clearMode still ends in onDetach.
			if (depth > 0)
			{
				depth--;
			}
			if (depth == 0)
			{
				onDetach();
			}
			notifying = false;
		}
	}
	
	@Override
	public final void sync()
	{
		if (depth != 0)
		{
			super.sync();
		}
	}

	/**
	 * 자식 노드 리스트를 반환합니다.
	 * 구독 중이 아니면 먼저 {@link #refreshNode()} 메서드를 호출해서 목록을 갱신합니다.
	 */
	@Override
	public final List<Node2> getChildren()
	{
		synchronized (this)
		{
		    // With no subscriptions the children are rebuilt on demand before they are returned.
		    if (depth == 0)
			{
				refreshNode();
			}
		    return super.getChildren();
		}
	}
}
