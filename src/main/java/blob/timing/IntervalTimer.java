/*
 * Flips a flag on each tick of a periodic task and passes the new value to every listener. The
 * task starts when the first listener is added and is cancelled when the last one is removed.
 */
package blob.timing;

import blob.log.Log;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Periodically flips a flag and reports it to all registered listeners.
 * <p>
 * The timer runs only while at least one listener is registered.
 */
public final class IntervalTimer implements TimeoutListener
{
	private final List<ToggleListener> listeners = new CopyOnWriteArrayList<>();
	public final PeriodicTask timer;
	private boolean toggled = false;
	
	private final static Log log = new Log( 3, "IntervalTimer" );
	
	public IntervalTimer( final ScheduledExecutorService executor )
	{
		timer = new PeriodicTask( executor, 10, 600 );
		timer.listener = this;
	}
	
	public final void addListener( final ToggleListener listener )
	{
		listeners.add( listener );
		// A size of exactly one means this add brought the first listener, so only that add starts
		// the task.
		if( listeners.size() == 1 ) timer.start();
	}
	
	public final void removeListener( final ToggleListener listener )
	{
		listeners.remove( listener );
		if( listeners.isEmpty() ) timer.cancel();
	}
	
	@Override public final void timeout()
	{
		toggled = ! toggled;
		
		try {
			// The copy-on-write list iterates a snapshot, so adds or removals during a tick do not
			// affect this loop.
			for( final ToggleListener listener : listeners ) listener.onToggle( toggled );
		}
		catch( final java.util.ConcurrentModificationException e ) {
			/* ignored */
		}
	}
}
