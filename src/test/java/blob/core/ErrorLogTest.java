package blob.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.events.EventDispatcher;
import blob.util2.SerialExecutor;

import org.junit.jupiter.api.Test;

/** The error log behind the event log screen: it keeps the newest 25 errors, oldest first, as "Error - tag: message". */
class ErrorLogTest {

	@Test
	void keepsTheNewestTwentyFiveErrors() {
		ErrorLog log = new ErrorLog(new EventDispatcher(new SerialExecutor("events")));
		for (int i = 0; i < 30; i++) {
			log.error("net", "timeout " + i);
		}
		log.info("net", "connected");

		assertEquals(25, log.entries.size());
		assertEquals("Error - net: timeout 5", log.entries.getFirst().message);
		assertEquals("Error - net: timeout 29", log.entries.getLast().message);
	}
}
