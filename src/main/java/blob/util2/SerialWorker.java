/*
 * A single-thread consumer of a bounded LinkedBlockingQueue. start spawns a thread running run,
 * which takes items in order and passes them to the handler until running is cleared or the
 * handler returns false. offer holds back callers when the queue is nearly full, and stop
 * interrupts the thread and clears the queue.
 */
package blob.util2;

import java.util.concurrent.LinkedBlockingQueue;

public class SerialWorker<T> implements Runnable {
    Thread thread;
    public boolean running;
    public int maxWaits = 50;
    protected final LinkedBlockingQueue<T> queue;
    private final Handler<T> handler;
    private final String threadName;


    public SerialWorker(Handler<T> handler, String threadName, int queueCapacity)
    {
        this.handler = handler;
        this.threadName = threadName;
        this.queue = new LinkedBlockingQueue<>(queueCapacity);
    }

    public boolean offer(T item) {
        boolean isRunning = running;
        try
        {
            // When fewer than two slots remain, the caller polls every 150 ms up to maxWaits times
            // (50 × 150 ms = 7.5 s by default), giving up if the worker stops.
            if (queue.remainingCapacity() < 2)
            {
                int c = 0;
                while (queue.remainingCapacity() < 2) {
                    if (!running) return false;
                    if (c >= maxWaits) return false;  // timeout
                    // The worker thread offering to its own full queue would wait for itself, so
                    // it fails at once.
                    if (thread == Thread.currentThread()) return false;  // deadlock
                    Thread.sleep(150);
                    ++c;
                }
            }
            queue.put(item);
        }
        catch (InterruptedException e) {
            // On an interrupt, one more blocking put is tried; a second interrupt returns false.
            try {
                queue.put(item);
            }
            catch (InterruptedException e2) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public void start()
    {
        if (running) return;

        running = true;
        thread = new Thread(this, threadName);
        thread.start();
    }

    public final void stop() {
        if (!running) return;

        running = false;

        Thread t;
        if ((t = thread) != null)
        {
            // The interrupt wakes the thread from queue.take; run ignores the
            // InterruptedException, and the cleared flag ends its loop.
            t.interrupt();
            try {
                // Waits at most 500 ms for the thread to exit before dropping the reference.
                t.join(500);
            } catch (InterruptedException ignored) {}

            thread = null;
        }

        synchronized (queue) {
            queue.clear();
        }
    }

    @Override
    public void run() {
        boolean halted = false;
        T item;
        while (running)
        {
            try {
                // take blocks until an item arrives; a false return from the handler leaves the
                // loop and triggers onStop.
                if (!handler.handle(item = queue.take())) {
                    halted = true;
                    break;
                }
            }
            catch (Throwable e) {
                // Handler exceptions go to onError, and the loop continues with the next item.
                if (!(e instanceof InterruptedException))
                    onError(e);
            }
        }

        if (halted) handler.onStop();
    }

    protected void onError(Throwable e) {
        e.printStackTrace();
    }


    public interface Handler<T> {
        boolean handle(T item);

        void onStop();
    }

    /**
     * Narrows close so it throws no checked exception, letting try-with-resources omit a catch.
     */
    public interface Releasable extends AutoCloseable {
        @Override
        void close();
    }
}
