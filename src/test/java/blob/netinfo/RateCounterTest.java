package blob.netinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The traffic rate a port shows: bytes counted since the last reading, per second of the time between readings; each reading starts the count again. */
class RateCounterTest {

	@Test
	void rateIsBytesSinceTheLastReadingPerSecond() throws InterruptedException {
		RateCounter stats = new RateCounter();
		long before = System.nanoTime();
		stats.takeBytesPerSecond();
		stats.addCount(400);
		stats.addBytes(new byte[100]);
		Thread.sleep(100);
		double rate = stats.takeBytesPerSecond();
		long millis = (System.nanoTime() - before) / 1_000_000;

		assertTrue(rate <= 500 * 1000.0 / 100, "rate " + rate);
		assertTrue(rate >= 500 * 1000.0 / Math.max(1, millis), "rate " + rate + " over " + millis + " ms");
		assertEquals(0, stats.takeBytesPerSecond());
	}
}
