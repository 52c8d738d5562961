package blob.anim;

import java.util.concurrent.TimeUnit;

import blob.timing2.FrameIntervals;

/**
 * Base for drawables that count frames; elapsedTicks is the number of frames (or scaled steps)
 * seen so far.
 */
public abstract class Timed extends Region
{
	int elapsedTicks = 0;

	/**
	 * Converts a duration in milliseconds into a number of frame intervals.
	 */
	public static int toTicks(long millis)
	{
		// Integer division truncates toward zero, so any duration shorter than one frame interval
		// yields 0 ticks.
		return (int)(millis / TimeUnit.NANOSECONDS.toMillis(FrameIntervals.interval60Fps));
	}
}
