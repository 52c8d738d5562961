package blob.platform;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** The app's background pool (AppEnvironment): a submitted task's failure reaches the worker thread with its real cause, and work sent after shutdown is dropped quietly. */
class FutureAwareExecutorTest {

	@Test
	void taskFailureIsReportedAndLateWorkDropped() throws Exception {
		CompletableFuture<Throwable> reported = new CompletableFuture<>();
		FutureAwareExecutor pool = new FutureAwareExecutor();
		pool.setThreadFactory(r -> {
			Thread t = new Thread(r);
			t.setUncaughtExceptionHandler((th, e) -> reported.complete(e));
			return t;
		});
		IllegalStateException boom = new IllegalStateException("boom");
		pool.submit(() -> {
			throw boom;
		});
		assertEquals(boom, reported.get(5, TimeUnit.SECONDS).getCause());
		pool.shutdown();
		assertDoesNotThrow(() -> pool.execute(() -> {}));
	}
}
