package blob.timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** The timers under press.PressTimer: a session's error timeout that each sign of life pushes back (consolesync.ConsoleSession.flush), and a press timer that fires once (gesture.TouchButton). */
class PeriodicTaskTest {

	@Test
	void pushedBackTimeoutKeepsOneCountdownAndAOneShotFiresOnce() {
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		executor.setRemoveOnCancelPolicy(true);
		try {
			List<String> fired = new ArrayList<>();
			PeriodicTask timeout = new PeriodicTask(executor, 60000);
			timeout.listener = () -> fired.add("timeout");
			timeout.reschedule(); // not started: nothing to push back
			assertEquals(0, executor.getQueue().size());
			timeout.start();
			timeout.reschedule();
			assertEquals(1, executor.getQueue().size()); // the first countdown was dropped
			RunnableScheduledFuture<?> countdown = (RunnableScheduledFuture<?>) executor.getQueue().peek();
			assertTrue(countdown.isPeriodic() && countdown.getDelay(TimeUnit.MILLISECONDS) > 50000);
			timeout.cancel();
			timeout.run(); // a tick that was already due when the session stopped
			assertEquals(0, executor.getQueue().size());

			PeriodicTask press = new PeriodicTask(executor, 60000, (byte) 0);
			press.listener = () -> fired.add("long press");
			press.start();
			assertFalse(((RunnableScheduledFuture<?>) executor.getQueue().peek()).isPeriodic());
			press.run();
			press.run();
			assertEquals(List.of("long press"), fired);
			press.start(); // fired, so it can be started for the next press
			assertEquals(2, executor.getQueue().size());
		} finally {
			executor.shutdownNow();
		}
	}
}
