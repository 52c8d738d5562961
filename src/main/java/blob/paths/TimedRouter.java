/*
 * Router that feeds models through an ExpiringCache with the given delay. The cache's sink is this
 * router, so each value it delivers through accept is cast to Model and handed to handleMessage.
 * Start clears the cache, stop halts its timer and idle calls its timeout.
 */
package blob.paths;

import blob.model3.Model;
import blob.timeout.ExpiringCache;
import blob.timeout.Sink;

public abstract class TimedRouter extends EventRouter implements Sink {
    protected final ExpiringCache<Model<?>> throttler;

    public TimedRouter(int delay) {
        this.throttler = new ExpiringCache<>(delay, this);
    }

    @Override
    public final void onStart() {
        this.throttler.clear();
    }

    @Override
    public final void onStop() {
        this.throttler.timer.stop();
    }

    @Override
    public final void accept(Object value) {
        this.handleMessage((Model<?>) value);
    }

    protected abstract void handleMessage(Model<?> message);

    @Override
    public final void onIdle() {
        this.throttler.timeout();
    }
}
