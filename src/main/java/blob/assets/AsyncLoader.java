package blob.assets;

import blob.reclaim.ReclaimScheduler;
import blob.reclaim.Reclaimable;
import blob.session5.SessionManager;
import blob.util.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

// =========================================
//
//
// ת Core loading and pending-queue engine.
// ת
// ת Responsibilities:
// ת   - Holding the "pending" list of in-flight loads
// ת   - Enqueuing async loads via ScheduledThreadPoolExecutor
// ת   - Registering completed data with the ReclaimScheduler
// ת
// =========================================
public final class AsyncLoader {
	/**
	 * The executor is shared and comes from SessionManager.engine.
	 */
	private final ScheduledThreadPoolExecutor executor;
	/**                                        Key of each ongoing async loading task.                      */
	private final List<Object> pending;
	private final ReclaimScheduler reclaimer;


	public AsyncLoader(final ReclaimScheduler reclaimer)
	{
		this.pending = new ArrayList<>();
		this.reclaimer = reclaimer;
		this.executor = SessionManager.engine.getExecutor();
	}


	// ************************ Public Interface ************************

	/**
	 * Loads some data asynchronously and on completion executes given callback.
	 *
	 * @param <T> type of the loaded data
	 */
	public final <T extends Reclaimable> void load(final Source<T> src,
												  final Action.Action1<T> callback,
												  final Runnable rerun)
	{
		this.executor.execute(() -> {
			final Object key;
			final boolean pending;
			// Checking the key and claiming it happen under one lock, so exactly one task loads
			// each key at a time.
			synchronized (this.pending)
			{
				final Object value = src.key();
				final Object found = this.findPending(value);
				pending = (found != null);
				// The waiters synchronize on the stored key instance, because that is the object
				// the loader will notify.
				key = (found != null) ? found : value;
				if ( !pending)
				{   this.pending.add(value);
				}
			}
			if (pending) // wait for earlier thread to load the same data
			{
				synchronized (key)
				{
					try
					{
						// The wait repeats while this exact key instance is still pending, so a
						// load that finishes before the waiter reaches wait() is not waited on.
						while (true)
						{
							synchronized (this.pending)
							{
								if (this.findPending(key) != key)
									break;
							}
							key.wait();
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				// The retry goes through the caller's rerun, which is expected to find the
				// now-cached data.
				rerun.run(); // try again
			}
			else // first thread to load new data
			{
				src.load((data) -> {
					// A null result is passed to the callback, but it is not registered for
					// reclaim.
					if (data != null)
						this.reclaimer.register(data);
					synchronized (this.pending)
					{
						// The key is removed before notifying, so rerun calls do not see it as
						// still pending.
						this.pending.remove(key);
					}
					callback.exec(data);
					synchronized (key)
					{
						key.notifyAll();
					}
				});

			}
		});
	}

	private Object findPending(final Object key)
	{
		for (Object x : this.pending)
		{
			// Lookup uses equals, so an equal but distinct key counts as pending.
			if (x.equals(key))
				return x;
		}
		return null;
	}

	public interface Source<T> {

		/** a key by which the requested item is identified uniquely */
		Object key();

		/** Loads the item asynchronously and calls the callback on completion. */
		void load(Action.Action1<T> callback);
	}
}
