/*
 * Runs Runnables one at a time on one worker thread fed by a 20000-slot queue. It can run work
 * inline when already on that thread, or post it to the libGDX main thread. execute first takes a
 * lock counted in pending and owned by the calling thread, released when the queued task finishes,
 * so another thread's execute waits for those tasks. awaitIdle and drain wait for the queue to
 * empty.
 */
package blob.util2;

import blob.util.Supplier;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialExecutor extends SerialWorker
{
    /**
     * Counts locks acquired but not yet released, and also serves as the monitor for waits and
     * notifies.
     */
    private final AtomicInteger pending = new AtomicInteger(0);
    private final Releasable release;
    /**
     * Cleared when pending drops to 0, which lets any thread acquire again.
     */
    private volatile Thread owner;
    private Throwable lastError;

    public SerialExecutor(String threadName)
    {
        super(new InlineHandler(), threadName, 20000);
        // One shared release action: the close that brings pending to 0 resets owner and wakes one
        // waiter.
        release = () -> {
            synchronized (pending)
            {
                if (pending.decrementAndGet() == 0)
                {
                    owner = null;
                    pending.notify();
                }
            }
        };
    }

    @Override
    public final void start()
    {
        pending.set(0);
        super.start();
    }

    public final Releasable acquire(long waitTimeout)
    {
        synchronized (pending)
        {
            // The owning thread re-acquires without waiting, each time adding one; two nested
            // executes from one thread leave pending at 2.
            while (pending.get() > 0
                    && owner != null
                    && owner != Thread.currentThread())
            {
                try {
                    pending.wait(waitTimeout);
                } catch (InterruptedException ignored) { }

                // still held by another thread after waiting: give up with a no-op lock
                if (pending.get() != 0) return () -> {};
            }
            owner = Thread.currentThread();
            pending.incrementAndGet();
            return release;
        }
    }

    /** Queues the task behind the work already queued, as execute does. */
    public final void schedule(Runnable r)
    {
        execute(r);
    }

    public final void execute(Runnable r)
    {
        Releasable lock = acquire(1500);
        offerTask(() -> {
            try {
                r.run();
            }
            finally {
                // Releasing in finally keeps the count balanced even when the task throws.
                lock.close();
            }
        });
    }

    public final <T> Promise<T> submit(Supplier<Promise<T>> supplier)
    {
        Promise promise = new Promise();
        // On the worker thread the supplier's promise is returned directly instead of being
        // queued.
        if (thread == Thread.currentThread())
            return supplier.get();
        // The returned promise completes when the supplier's promise does.
        offerTask(() -> supplier.get().onComplete(promise::complete));
        return promise;
    }

    public final <T> Promise<T> submitValue(Supplier<T> supplier)
    {
        Promise promise = new Promise();
        // On the worker thread the value is computed at once and returned in an already completed
        // promise.
        if (thread == Thread.currentThread())
        {
            promise.complete(supplier.get());
            return promise;
        }

        offerTask(() -> promise.complete(supplier.get()));
        return promise;
    }

    public final void runOnThread(Runnable r)
    {
        if (thread == Thread.currentThread()) {
            r.run();
            return;
        }

        offerTask(r);
    }

    /**
     * Hands the task to the main (render) thread, where it runs with the next frame; for work
     * that touches the UI.
     */
    public final void runOnMain(Runnable r)
    {
        Gdx.app.postRunnable(r);
    }

    public boolean offerTask(Runnable r) {
        return super.offer(r);
    }

    @Override
    public boolean offer(Object item) {
        // Routes the base-class offer through offerTask; the cast expects every item to be a
        // Runnable, as InlineHandler does.
        return offerTask((Runnable) item);
    }

    public final void drain() throws InterruptedException {
        // With an empty queue the worker stops at once. Otherwise it waits up to 1.5 s first, and
        // a timeout's InterruptedException propagates before stop runs.
        if (queue.isEmpty())
            stop();
        else {
            awaitIdle(1500);
            stop();
        }
    }

    public final void awaitIdle(long timeout) throws InterruptedException {
        final AtomicBoolean updated = new AtomicBoolean(false);

        // The marker task is queued only when the queue is seen empty, so once it runs the earlier
        // tasks have been taken.
        enqueueWhenIdle(() -> {
            synchronized (this) {
                updated.set(true);
                notifyAll();
            }
        });

        synchronized (this) {
            // Checked under the lock because the marker may already have run, and its notifyAll
            // would then be missed.
            if (updated.get()) return;
            wait(timeout);
            // A timeout in which the marker has not run is reported as InterruptedException.
            if (!updated.get()) throw new InterruptedException();
        }
    }

    private void enqueueWhenIdle(Runnable r) {
        if (queue.isEmpty()) {
            offerTask(r);
            return;
        }

        // While the queue is not empty, the check itself is requeued so it runs again after the
        // tasks ahead of it.
        offerTask(() -> enqueueWhenIdle(r));
    }

    @Override
    protected void onError(Throwable e) {
        super.onError(e);
        // Keeps the latest task error after the base class prints it.
        lastError = e;
    }

    /**
     * Runs each item as a Runnable and returns true, so the worker loop never halts through the
     * handler.
     */
    static final class InlineHandler implements Handler {
        private InlineHandler() {}

        @Override
        public final void onStop() {}

        @Override
        public final boolean handle(Object o) {
            ((Runnable) o).run();
            return true;
        }
    }
}
