/*
 * Owns a thread pool for network work and three maps from a request to its connection, its payload
 * and its future. The maps are package-visible and start empty.
 */
package blob.net;

import blob.app.Network;

import com.badlogic.gdx.utils.ObjectMap;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPool {

    final ObjectMap<Network.Request, HttpURLConnection> connections;
    final ObjectMap<Network.Request, Object> payloads;
    final ObjectMap<Network.Request, Future<?>> futures;
    private final ThreadPoolExecutor executor;

    public ThreadPool() {
        this(Integer.MAX_VALUE);
    }

    public ThreadPool(int size) {
        // An unbounded pool hands tasks straight to new threads; a bounded one queues them.
        final boolean synchronousQueue = size == Integer.MAX_VALUE;
        this.executor = new ThreadPoolExecutor(synchronousQueue ? 0 : size,
            size,
            60L,
            TimeUnit.SECONDS,
            synchronousQueue ? new SynchronousQueue<Runnable>() : new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                AtomicInteger counter = new AtomicInteger();

                @Override
                public final Thread newThread(Runnable r) {
                    final Thread thread = new Thread(r,
                        new StringBuilder("NetThread")
                            .append(this.counter.getAndIncrement())
                            .toString());
                    // Threads are named NetThread0, NetThread1 and so on, and as daemons they do
                    // not keep the JVM running.
                    thread.setDaemon(true);
                    return thread;
                }
            });

        // In the bounded case, idle core threads also end after 60 seconds. The unbounded pool has
        // no core threads, so its threads end after that idle time anyway.
        this.executor.allowCoreThreadTimeOut(!synchronousQueue);
        this.connections = new ObjectMap<Network.Request, HttpURLConnection>();
        this.payloads = new ObjectMap<Network.Request, Object>();
        this.futures = new ObjectMap<Network.Request, Future<?>>();
    }
}
