/*
 * Resends a subclass-built payload on each tick of a fixed-delay timer and warns the connection
 * listener when too much time has passed. start builds the payload once and records the start
 * time. stop cancels the timer and clears the counters, so the next start begins fresh.
 */
package blob.timing;

import blob.press.PressTimer;
import blob.throttle.AbstractConnection;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.transport.Transport;
import java.util.concurrent.TimeUnit;

public abstract class TimedSender implements TimeoutListener
{
	protected final PeriodicTask timer;
	protected byte[] data;
	protected final Transport writer;
	public long lastSendNanos = 0;
	private int missedChecks = 0;
	private final int checksToSkip;
	private final long timeoutNanos;
	private final TimeoutListener listener;

	public TimedSender( final Transport writer, final AbstractConnection listener,
		final int timeoutMilliseconds, final int intervalSeconds ) {

		timer = new PressTimer( 0, intervalSeconds );
		timer.fixedDelay = true;
		this.writer = writer;
		this.timeoutNanos = TimeUnit.MILLISECONDS.toNanos( timeoutMilliseconds );
		this.listener = listener;
		timer.listener = this;

		if( timeoutMilliseconds == 0 ) {
			checksToSkip = 0;
		}
		else {
			// Skips one check per ten seconds of timeout, with at least one: 30000 ms skips 3
			// ticks before the elapsed time is compared, and 5000 ms skips 1.
			checksToSkip = Math.max( 1, timeoutMilliseconds / ( 10 * 1000 ) );
		}
	}
	
	public final PeriodicTask getTimer()
	{
		return timer;
	}

	protected abstract byte[] buildPayload();
	
	public final void start()
	{
		missedChecks = 0;
		data = buildPayload();
		lastSendNanos = System.nanoTime();
		timer.start();
	}
	
	public final void stop()
	{
		timer.cancel();
		missedChecks = 0;
		lastSendNanos = 0;
	}
	
	/**
	 * Sends the payload; once the skipped checks are used up, reports a timeout when the
	 * time since {@link #start()} exceeds the limit.
	 */
	@Override
	public void timeout()
	{
		write();
		// A zero timeout turns the check off, but the payload is still sent every tick.
		if( timeoutNanos == 0 ) return;

		if( missedChecks >= checksToSkip ) {
			final long deltaNanos = System.nanoTime() - lastSendNanos;
			if( deltaNanos > timeoutNanos ) {
				notifyTimeout();
			}
		} else {
			missedChecks += 1;
		}
	}

	public void write() {
		writer.send( data );
	}
	
	private void notifyTimeout() {
		listener.timeout();
	}
}
