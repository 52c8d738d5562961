package blob.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import blob.transport.TransportException;
import java.time.Duration;
import org.junit.jupiter.api.Test;

/** A remote API connect or search request (api2.ClientEndpoints): it waits until the app's bus has run its task, and a connection failure inside the task reaches the request. */
class BlockingTaskTest {

	@Test
	void requestWaitsForTheBusAndGetsItsFailure() throws Exception {
		int[] ran = {0};
		BlockingTask ok = new BlockingTask(() -> {
			long end = System.nanoTime() + 200_000_000; // the bus is busy for a while
			while (System.nanoTime() < end) Thread.onSpinWait();
			ran[0]++;
		});
		new Thread(ok).start();
		assertTimeoutPreemptively(Duration.ofSeconds(5), ok::awaitResult);
		assertEquals(1, ran[0]);

		TransportException refused = new TransportException("Connection refused");
		BlockingTask failing = new BlockingTask(() -> {
			throw refused;
		});
		new Thread(failing).start();
		assertSame(refused, assertThrows(TransportException.class, failing::awaitResult));
	}

	@Test
	void aTaskThatFailsOtherwiseStillEndsTheWaitWithItsFailure() {
		IllegalStateException broken = new IllegalStateException("no console");
		BlockingTask task = new BlockingTask(() -> {
			throw broken;
		});
		Thread bus = new Thread(task);
		bus.setUncaughtExceptionHandler((t, e) -> { }); // the bus reports it on its own
		bus.start();
		assertSame(broken, assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> assertThrows(IllegalStateException.class, task::awaitResult)));
	}
}
