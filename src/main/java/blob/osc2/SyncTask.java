/*
 * Walks items in adaptive batches on a background thread named "sync", waiting up to 50 ms between
 * passes. On each pass it calls the sink's requestValue for every model still pending. addListener
 * removes an answered model and wakes the thread once pending is empty. Only an empty pending list
 * lets the next batch be taken from items at cursor. Both methods lock pending before this, and
 * timeout lists the models still pending in its failure message.
 */
package blob.osc2;

import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.consolesync.ConsoleSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SyncTask extends ConsoleSession implements Runnable {
	public interface ItemSink {
		void requestValue(Model<?> e);
	}

	private final ItemSink listener;
	private final List<Model<?>> pending;
	public Model<?>[] items;

	private long lastRefillNanos;
	public int batchSize;

	private int cursor = 0;

	public SyncTask(ItemSink listener) {
		super(10000);
		this.listener = listener;

		batchSize = 20;
		pending = new ArrayList<>(batchSize);
	}

	@Override
	public void startWork() {
		if (sequential) {
			finish();
		} else {
			cursor = 0;
			new Thread(this, "sync").start();
		}
	}

	@Override
	public void notifyWaiters() {
		running = false;
	}

	/**
	 * Removes only the first pending entry equal to obj and calls flush; a model that is not
	 * pending changes nothing apart from the empty check.
	 */
	public void addListener(Model<?> obj) {
		synchronized (pending) {
			Iterator<Model<?>> it = pending.iterator();
			while (it.hasNext()) {
				if (it.next().equals(obj)) {
					it.remove();
					flush();
					break;
				}
			}
			if (pending.isEmpty()) {
				synchronized (this) {
					notifyAll();
				}
			}
		}
	}

	@Override
	public void run() {
		// The batch size adapts to the time between refills. With batchSize 20 and delay 20, 200
		// ms gives fps 10, rate 25/35 ≈ 0.71 and delay 14; max keeps at least one item. The first
		// refill skips this because lastRefillNanos starts at 0.
		int delay = batchSize;
		lastRefillNanos = 0;
		while (isRunning()) {
			synchronized (pending) {
				if (pending.isEmpty()) {
					long now = System.nanoTime();
					long dt = TimeUnit.NANOSECONDS.toMillis(now - lastRefillNanos);
					if (lastRefillNanos > 0) {
						int fps = (int) (dt / delay);
						float rate = MathUtil.clamp01((35 - fps) / 35f);
						delay = Math.max(1, Math.round(batchSize * rate));
					}

					// Never reads past the end of items; e.g. 5 items left with delay 14 gives len
					// 5.
					int len = Math.min(delay, items.length - cursor);
					for (int i = 0; i < len; ++i) {
						pending.add(items[cursor++]);
					}
					lastRefillNanos = System.nanoTime();
				}

				// Requests every pending model on each pass, so unanswered ones are asked again
				// until addListener removes them.
				for (int i = 0; i < pending.size(); ++i) {
					listener.requestValue(pending.get(i));
				}
			}

			// Finishes as soon as the last item has been queued and requested once. An empty items
			// array finishes on the first pass, before the division below. Otherwise progress is
			// 100 * cursor / items.length in integer steps, e.g. 30 of 120 gives 25.
			if (cursor == items.length) {
				finish();
				return;
			} else {
				setProgress(100 * cursor / items.length);
			}

			synchronized (this) {
				try {
					wait(50);
				} catch (InterruptedException e) {}
			}
		}
	}

	@Override
	public void timeout() {
		String error = "No reply for ";
		synchronized (pending) {
			for (Model<?> s : pending) {
				error += " " + s.getLabel();
			}
		}
		fail(error);
	}
}
