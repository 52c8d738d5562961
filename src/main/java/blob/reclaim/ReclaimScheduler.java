/*
 * Keeps registered Reclaimable resources and reclaims the expired ones whenever its timer fires.
 * Each scan holds this object's lock, the same lock that register takes, and timeout blocks until
 * the scan has run through the SyncRunnable.
 */
package blob.reclaim;

import blob.press.PressTimer;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.timing2.SyncRunnable;

import java.util.ArrayList;
import java.util.List;

public final class ReclaimScheduler implements TimeoutListener {
	public final PeriodicTask timer;
	private final List<Reclaimable> active;
	private final List<Reclaimable> passive;


	public ReclaimScheduler()
	{
		this.timer = new PressTimer(5000);
		this.active = new ArrayList();
		this.passive = new ArrayList();
		// Set before start, so the first expiry already reaches timeout.
		this.timer.listener = this;
		this.timer.start();
	}


	// ************************ Public Interface ************************

	/**
	 * Registers given resource for potential reclaim/eviction.
	 */
	public final void register(final Reclaimable resource)
	{
		synchronized (this){
			this.passive.add(resource);
		}
	}

	@Override public final void timeout()
	{   final SyncRunnable sync = new SyncRunnable(() -> {
		synchronized (ReclaimScheduler.this){
			final long now = System.nanoTime();
			// find reclaimable objects:
			for (Reclaimable item : this.passive)
			{
				if (item.isExpired(now))
				{   this.active.add(item);
				}
			}
			if (this.active.isEmpty()) return; // nothing to free
			// Removed only after the loop, so passive is not changed while it is being iterated;
			// active is emptied at the end, ready for the next scan.
			this.passive.removeAll(this.active);
			// remove reclaimables from the cache:
			for (Reclaimable item : this.active)
			{
				item.reclaim();
			}
			this.active.clear();
		}
	});
		sync.runAndWait();
	}
}
