package blob.timing;

import blob.fader2.ValueRelay;

/**
 * Measures interval between successive calls of {@link #update}, and
 * smoothes them out, but only for short intervals.
 */
public final class SmoothedInterval
{
	/** Milliseconds */
	private double smoothed;
	private double lastTimeMillis;
	
	private final ValueListener listener;
	
	public SmoothedInterval( ValueRelay listener )
	{
		this.listener = listener;
	}
	
	/** Same as {@link #update}: the name the tap control (SyncFloatControl.toggle) calls it by. */
	public final void unbind()
	{
		update();
	}
	
	public final void update()
	{
		final long currTimeMillis = System.currentTimeMillis();
		// On the first call lastTimeMillis is 0, so delta exceeds 3000 and only resets the
		// average.
		final double delta = currTimeMillis - lastTimeMillis;
		lastTimeMillis = currTimeMillis;
		
		/* a long gap resets the average */
		if( delta > 3000 ) { smoothed = 0; return; }
		
		// Zero means no average yet, so the first delta is taken as is; e.g. 100 then 200 gives
		// 125.
		smoothed = 0 == smoothed ? delta : smoothed * 0.75 + delta * 0.25;
		if( null != listener ) listener.onValueChanged( smoothed );
	}
}
