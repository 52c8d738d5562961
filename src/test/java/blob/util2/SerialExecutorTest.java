package blob.util2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;

/** A session's event bus: work runs in order on its one thread, work posted from that thread runs at once, callers wait for it to go idle, and one thread at a time holds its lock. */
class SerialExecutorTest {

	@Test
	void workRunsInOrderOnTheBusAndInlineFromItsOwnThread() throws Exception {
		SerialExecutor bus = new SerialExecutor("bus");
		bus.start();
		try {
			List<String> order = Collections.synchronizedList(new ArrayList<>());
			bus.execute(() -> order.add("a"));
			bus.execute(() -> {
				bus.runOnThread(() -> order.add("inline"));
				bus.submitValue(() -> "value").onComplete(order::add);
				bus.submit(() -> Promise.resolved("promise")).onComplete(order::add);
				order.add("b");
			});
			Promise<Integer> size = bus.submitValue(() -> order.size()); // as controllers.ControllerManager asks from outside
			Promise<String> chained = bus.submit(() -> Promise.resolved("chained"));
			bus.execute(() -> order.add("c"));
			bus.awaitIdle(5000); // as channel14.ChannelPresetHandler waits for the queued work
			assertEquals("a inline value promise b c", String.join(" ", order));
			List<Object> results = new ArrayList<>();
			size.onComplete(results::add);
			chained.onComplete(results::add);
			assertEquals("[5, chained]", results.toString());
			SerialWorker.Releasable lock = bus.acquire(50);
			lock.close();
			assertSame(lock, acquireElsewhere(bus)); // each executed task gave its hold back once it had run
		} finally {
			bus.stop();
		}
	}

	@Test
	void theLockIsReentrantForItsOwnerAndFreedByTheLastRelease() throws Exception {
		SerialExecutor bus = new SerialExecutor("bus");
		SerialWorker.Releasable outer = bus.acquire(4100); // as app2.App holds it around a frame
		SerialWorker.Releasable inner = bus.acquire(4100);
		assertSame(outer, inner);
		inner.close();
		assertNotSame(outer, acquireElsewhere(bus)); // still held: the other thread gives up with a no-op
		outer.close();
		assertSame(outer, acquireElsewhere(bus));
	}

	private static SerialWorker.Releasable acquireElsewhere(SerialExecutor bus) throws InterruptedException {
		AtomicReference<SerialWorker.Releasable> got = new AtomicReference<>();
		Thread other = new Thread(() -> got.set(bus.acquire(50)));
		other.start();
		other.join();
		return got.get();
	}
}
