/*
 * Fires an action repeatedly from the draw loop. Each draw adds App.pixelScale to both counters,
 * and once elapsedTicks reaches the interval the action runs and elapsedTicks restarts at zero.
 * accumulated is cleared only by restart, so with a non-zero timeout the first firing after the
 * timeout passes also deactivates the timer. A timeout of 0 keeps it repeating until cancel.
 */
package blob.anim;

import blob.app2.App;
import blob.renderer.BatchRenderer;
import blob.util.Action;

import com.badlogic.gdx.graphics.g2d.ae;

public class Timer extends Timed
{
	protected Action target;

	private final long interval;
	private final long timeout;
	private long accumulated;
	protected boolean active;

	public Timer(Action target, long interval, long timeout)
	{
		this.target = target;
		this.interval = toTicks(interval);

		if (timeout == 0)
		{
			this.timeout = 0;
		}
		else
		{
			this.timeout = toTicks(timeout);
		}

		active = true;
	}

	public final void cancel()
	{
		active = false;
	}
	
	public final void restart()
	{
		active = true;
		accumulated = 0;
		elapsedTicks = 0;
	}

	@Override
	public final void draw(BatchRenderer batch, ae region)
	{
		if (!active)
		{
			return;
		}

		this.elapsedTicks += App.pixelScale;
		accumulated += App.pixelScale;

		if (elapsedTicks < interval)
		{
			return;
		}

		if (timeout > 0 && accumulated > timeout)
		{
			active = false;
			target.exec();
			return;
		}

		target.exec();
		elapsedTicks = 0;
	}
}
