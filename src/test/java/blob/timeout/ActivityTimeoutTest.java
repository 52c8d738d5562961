package blob.timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** The idle watch of anm.IdleTimeoutWatcher: each check of the timer reports idleness once ten units have passed since the last touch, then stays quiet until touched again. */
class ActivityTimeoutTest {

	@Test
	void reportsOnceWhenNoTouchCameWithinTenUnits() throws Exception {
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		try {
			List<String> reports = new ArrayList<>();
			ActivityTimeout minutes = new ActivityTimeout(executor, TimeUnit.MINUTES, () -> reports.add("minutes"));
			minutes.touch();
			minutes.timer.run(); // a check of the timer: ten minutes have not passed
			assertEquals("[]", reports.toString());

			ActivityTimeout micros = new ActivityTimeout(executor, TimeUnit.MICROSECONDS, () -> reports.add("micros"));
			micros.touch();
			Thread.sleep(5);
			micros.timer.run();
			micros.timer.run(); // the timer stopped with the report
			assertEquals("[micros]", reports.toString());
			micros.touch();
			Thread.sleep(5);
			micros.timer.run();
			assertEquals("[micros, micros]", reports.toString());
		} finally {
			executor.shutdownNow();
		}
	}
}
