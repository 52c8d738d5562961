/*
 * Sends a set of model labels to the console, with at most maxParallel of them in flight at once.
 * loadFromMap or loadFromList fills pending and fixes total. startWork then takes one of two
 * paths. In sequential mode it marks every label in flight and finishes at once. Otherwise it runs
 * run() on a new thread. That loop moves labels from pending to inFlight up to the free capacity,
 * reports progress, and waits on this object's monitor until markDone or stopSession wakes it. It
 * finishes when both sets are empty. inFlight is guarded by the same monitor.
 */
package blob.consolesync;

import blob.model3.Model;
import blob.util.StringUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncTask extends ConsoleSession implements Runnable {
    protected Collection<String> pending;
    private final Set<String> inFlight;
    private final int maxParallel;
    protected int total;

    public SyncTask(int timeout, int maxFlying) {
        super(timeout);
        inFlight = new HashSet<>();
        maxParallel = maxFlying;
    }

    public final void loadFromMap(Map<String, Model<?>> MapOfParts) {
        // Copies the keys into a new set, so later changes to the map do not affect the job. total
        // stays fixed as the base for the percentage.
        pending = new HashSet<>(MapOfParts.keySet());
        total = pending.size();
    }

    public final void loadFromList(List<Model<?>> queue) {
        pending = new HashSet<>();
        // Since pending is a set, a label that appears twice in the list is counted once in total.
        for (final Model model : queue) {
            pending.add(model.getLabel());
        }
        total = pending.size();
    }

    /**
     * Runs the loop on the calling thread and does not start the timer. running must be set first,
     * or the while loop would exit at once.
     */
    public final void runSync() {
        running = true;
        run();
    }

    @Override
    protected void startWork() {
        if (sequential) {
            syncAll();
        } else {
            startThread();
        }
    }

    protected final void startThread() {
        new Thread(this, "sync").start();
    }

    public final void syncAll() {
        // Nothing waits for markDone here. finish is called straight away and the labels stay in
        // inFlight.
        for (final String key : pending) {
            markInFlight(key);
        }
        pending.clear();
        finish();
    }

    protected final void notifyWaiters() {
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * A null model is ignored. Otherwise its label leaves inFlight and the waiting loop is woken
     * to refill the free capacity.
     */
    public final void markDone(final Model<?> model) {
        if (model == null) {
            return;
        }
        synchronized (this) {
            inFlight.remove(model.getLabel());
            notifyAll();
        }
    }

    public void timeout() {
        fail("Console did not reply during sync\n(" + describeState() + ")");
    }

    public final String describeState() {
        synchronized (this) {
            // Lists the labels still in flight, passed through StringUtils.truncate with a limit
            // of 120, for the timeout message.
            final String probe = StringUtils.truncate(StringUtils.joinMapped(",", inFlight, item -> item), 120);
            return "pending: " + pending.size() + ", probe: " + probe;
        }
    }

    public void run() {
        // A single iterator is kept for the whole loop, so each label is handed out once.
        // iterator.remove makes pending.size() drop as labels are dispatched.
        final Iterator<String> iterator = pending.iterator();
        while (running) {
            synchronized (this) {
                // For example, with maxParallel 4 and 1 label in flight, up to 3 new labels go out
                // in this pass; when pending is exhausted, the remaining slots stay empty.
                final int capacity = maxParallel - inFlight.size();
                for (int count = 0; count < capacity; ++count) {
                    if (iterator.hasNext()) {
                        final String key = iterator.next();
                        markInFlight(key);
                        iterator.remove();
                    }
                }
            }
            reportProgress();
            synchronized (this) {
                try {
                    if (!inFlight.isEmpty()) {
                        // The wait has no timeout. It ends only through markDone or stopSession's
                        // notifyWaiters, and is skipped when nothing is in flight.
                        wait();
                    }
                } catch (InterruptedException e) {
                }
            }
            flush();
            // After stopSession, running is false, so the while condition ends the loop without
            // calling finish.
            if (!running || !pending.isEmpty() || !inFlight.isEmpty()) {
                continue;
            }
            finish();
            return;
        }
    }

    public void markInFlight(final String bundle) {
        inFlight.add(bundle);
    }

    private void reportProgress() {
        // Example: total 40, pending 10 gives 75. An empty set gives total 0 and reports
        // nothing.
        if (total == 0) {
            return;
        }
        setProgress((total - pending.size()) * 100 / total);
    }
}
