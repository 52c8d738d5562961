package blob.mixer32;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Meter subscriptions as wingmeter.RouteController counts them: only the first acquire of an id sends its commands and only the last release removes them. */
class RefCounterTest {

	@Test
	void firstAcquireAndLastReleaseOnly() {
		RefCounter counter = new RefCounter();
		assertTrue(counter.acquire(1));
		assertFalse(counter.acquire(1)); // a second view shares the subscription
		assertFalse(counter.release(1));
		assertTrue(counter.release(1));
		assertFalse(counter.isSet(1));
		assertFalse(counter.release(1)); // never held: nothing to remove
	}
}
