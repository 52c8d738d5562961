/*
 * Stores a value by queuing the write on a SerialExecutor and waiting up to 250 ms for that task;
 * for an Integer value that is not yet held, it then waits up to 2.5 s more for the model to
 * report it. The queued task writes, calls the router's onIdle, and sets synced under this
 * object's monitor before notifyAll. dataChanged does the same when the reported value equals the
 * one awaited. prepare and cancel do nothing.
 */
package blob.sync7;

import blob.errors.AsyncStackException;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.util2.SerialExecutor;
import lombok.SneakyThrows;

import java.util.Objects;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncWaiter implements DataListener, Syncable {
	private final AtomicBoolean synced = new AtomicBoolean(false);
	private final SerialExecutor executor;
	private final EventRouter listener;
	private Object lastValue;

	public SyncWaiter(EventRouter listener, SerialExecutor executor) {
		this.executor = executor;
		this.listener = listener;
	}

	@Override public final void cancel() {}

	@Override public final void prepare() {}

	@SneakyThrows
	@SuppressWarnings("ConstantConditions")
	@Override
	public final void store(Model adapter, Object value) {
		Thread thread = Thread.currentThread();
		synced.set(false);
		executor.offerTask(() -> {
			try {
				adapter.setValue(value, this);
			} catch (Throwable e) {
				// A failure is rethrown together with the storing thread, so its stack can be
				// traced back to the caller.
				throw new AsyncStackException(e, thread);
			}
			listener.onIdle();
			synchronized (this) {
				synced.set(true);
				notifyAll();
			}
		});
		synchronized (this) {
			// synced is checked under the lock, so a notify that came before the wait is not
			// missed; after 250 ms the method goes on with no error.
			if (!synced.get()) wait(250);
		}
		if (!(value instanceof Integer)) return;

		if (!Objects.equals(adapter.getValue(), value)) {
			// Wait not for idle but for the parameter to change
			synced.set(false);
			lastValue = value;
			adapter.addListener(this);
			try {
				synchronized (this) {
					// Checked again under the lock, because the value may have arrived before the
					// listener was added.
					if (Objects.equals(adapter.getValue(), value)) return;
					wait(2500);
				}
			} finally {
				adapter.removeListener(this);
			}
			// synced still false after the wait means no matching report came within 2.5 s.
			if (!synced.get()) // timeout
				throw new TimeoutException("Timeout while syncing "+ adapter.getLabel() +
						"\nExpected "+ value +" got "+ adapter.getValue().toString());
		}
	}

	@Override
	public final void dataChanged(Object adapter, Object v) {
		if (!Objects.equals(lastValue, adapter)) return;
		synchronized (this) {
			synced.set(true);
			notifyAll();
		}
	}
}
