/*
 * Writes a value to a Model and, when the connection is not a single connection, blocks until the
 * model reports that value back or the wait times out. prepare must run on the storing thread
 * first: it clears the abort flag, records the thread and decides whether to verify. While
 * verifying, store resends the value and a query about every 54 ms for up to 150 rounds, and
 * dataChanged compares each reported value with the target and calls stopWaiting, which interrupts
 * the storing thread to end the wait early. cancel sets the abort flag, which ends the loop and
 * makes store throw InterruptedException.
 */
package blob.sync7;

import blob.connection.BaseConnection;
import blob.convert.Converters;
import blob.devson.DevsonException;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import lombok.SneakyThrows;

import java.util.concurrent.TimeoutException;

public final class SyncTask implements DataListener, Syncable {

	private final BaseConnection<?, ?> connection;
	private Model adapter;
	private volatile boolean verifying;
	private volatile boolean aborted = false;
	Thread thread;
	Object value, expected;
	volatile boolean cancelled = false;
	private BaseScale type;
	public final Converters converter = new Converters();

	public SyncTask(BaseConnection<?, ?> connection) {
		this.connection = connection;
	}

	@Override
	public final void prepare() {
		aborted = false;
		thread = Thread.currentThread();
		verifying = !connection.isSingleConnection();
	}

	@Override public final void cancel() { aborted = true; }

	@SneakyThrows
	@Override
	public final void store(Model adapter, Object value) {
		if (!verifying) {
			// Without verification, a labelled model that has no query bytes is rejected;
			// otherwise the value is written once and store returns.
			if (adapter.getLabel() != null && adapter.getBytes() == null)
				throw new TimeoutException("Can't verify adapter");
			adapter.setValue(value, this);
			return;
		}
		this.adapter = adapter;
		this.type = adapter.getInfo();
		this.value = value;
		expected = adapter.getValue();
		// A model that already holds the value, or a NaN target, returns at once without waiting.
		if (expected.equals(value)) return;
		if (value.equals(Float.NaN)) return; // skip NaN
		cancelled = false;
		adapter.addListener(this);
		try {
			waitForSync();
		} finally {
			adapter.removeListener(this);
			// Clears the wake-up interrupt so it does not reach the caller.
			if (cancelled) Thread.interrupted();
		}

		if (aborted) throw new InterruptedException();
	}

	@Override
	public final void dataChanged(Object accept, Object v) {
		// Only changes reported with a null payload are compared.
		if (v != null) return;
		Class<?> newClass = accept.getClass();
		Class<?> oldClass = value.getClass();
		// The target is converted to the reported class so equals can match; if conversion fails,
		// the target is kept as it was.
		if (newClass != oldClass)
			try { value = converter.convert(value, oldClass, newClass); } catch (DevsonException ignored) {}

		if (accept instanceof Float) {
			float vv = (float) accept;
			// An Integer target of 3 accepts a report of 3.7f, since the cast truncates it to 3.
			if (value instanceof Integer && value.equals((int) vv)) {
				stopWaiting();
				return;
			}

			float expectedF = (Float) value;
			if (Float.compare(expectedF, vv) == 0) {
				stopWaiting();
				return;
			}
			if (Float.isNaN(vv)) vv = 0;
			if (Float.isNaN(expectedF)) expectedF = 0;

			if (type == null) {
				// Without a scale, the values must be within 0.1 of each other, so 2.0 against
				// 2.05 ends the wait.
				if (Math.abs(expectedF - vv) < 0.1f) stopWaiting();
				return;
			}

			// Both values become fractions of the scale, with the target snapped and clamped to
			// 0..1; the tolerance step * (1/step) * 0.05 works out to about 0.05 for any nonzero
			// step, for example 0.01 * 100 * 0.05.
			float expectedN = MathUtil.clamp01(type.snap(type.valueToFraction(expectedF))),
					accepedN = type.valueToFraction(vv), g = 1f / type.step,
					gap = g * 0.05f;

			if (Math.abs(expectedN - accepedN) <= type.step * gap) stopWaiting();
			return;
		}
		if (accept.equals(value)) {
			stopWaiting();
			return;
		}
		// Any change away from the previous value also counts as synced
		Class<?> expectedClass = expected.getClass();
		if (newClass != expected)
			try { accept = converter.convert(accept, newClass, expectedClass); } catch (DevsonException ignored) {}
		if (!accept.equals(expected)) stopWaiting();
	}

	private void stopWaiting() {
		cancelled = true;
		// The interrupt breaks the storing thread out of Thread.sleep in waitForSync.
		thread.interrupt();
	}

	private void waitForSync() throws TimeoutException {
		// The query bytes are read once and sent again on every round.
		byte[] query = adapter.getBytes();
		for (int i = 0; !cancelled && !aborted;) {
			// The value is written again on each round.
			adapter.setValue(value, this);
			try {
				// A model without a label ends the wait after the first write, with no check.
				if (adapter.getLabel() == null) return;
				Thread.sleep(4);
				if (query == null) throw new TimeoutException("Can't verify "+ adapter.getLabel());
				connection.send(query);
				Thread.sleep(50);
			} catch (InterruptedException ignored) {}
			// Interrupts are swallowed so that the loop checks the flags again; with about 54 ms
			// of sleep per round, the limit of 150 rounds is roughly 8 seconds.
			if (++i > 150)
				throw new TimeoutException("Timeout while syncing "+ adapter.getLabel() +
						"\nExpected "+ value.toString() +" (before "+ expected +") got "+ adapter.getValue().toString());
		}
	}

}
