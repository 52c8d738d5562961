/*
 * Flips a boolean each time the timer fires and passes it to the listener.
 */
package blob.anim;

import blob.util.Action;

public final class Toggle extends Timer implements Action
{
	private final Action.Action1<Boolean> listener;
	private boolean on;

	public Toggle(Action.Action1<Boolean> listener, long interval, long timeout)
	{
		super(null, interval, timeout);
		this.listener = listener;
		target = this;
	}
	
	@Override
	public final void exec()
	{
		// Timer clears active before its final call, so the last call reports false.
		if (!active)
		{
			listener.exec(Boolean.FALSE);
			return;
		}
		
		on = !on;
		listener.exec(on);
	}
}
