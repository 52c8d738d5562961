package blob.poll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeoutException;
import org.junit.jupiter.api.Test;

/** The screenshot task's waits: a condition met after some polls returns, one never met times out, and a failing check is an error, not a timeout. */
class WaiterTest {

	@Test
	void waitReturnsTimesOutOrReportsTheFailedCheck() throws Exception {
		int[] polls = {0};
		Waiter.waitFor(() -> ++polls[0] == 3, 5000, 1);
		assertEquals(3, polls[0]);

		long start = System.nanoTime();
		assertThrows(TimeoutException.class, () -> Waiter.waitFor(() -> false, 100, 10));
		assertTrue(System.nanoTime() - start >= 100_000_000L);

		RuntimeException error = assertThrows(RuntimeException.class, () -> Waiter.waitFor(() -> {
			throw new IllegalStateException("no screen");
		}, 100, 10));
		assertEquals("Error during condition check", error.getMessage());
		assertInstanceOf(IllegalStateException.class, error.getCause());
	}
}
