package blob.timing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** The shared blink (session5.SessionManager.scheduler, menu3.StatusList): ticks on and off while any listener is registered, and stops when the last one leaves. */
class IntervalTimerTest {

	@Test
	void blinksWhileListenedTo() throws InterruptedException {
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		IntervalTimer blink = new IntervalTimer(executor);
		List<Boolean> states = new CopyOnWriteArrayList<>();
		CountDownLatch twoTicks = new CountDownLatch(2);
		ToggleListener first = on -> { states.add(on); twoTicks.countDown(); };
		ToggleListener second = on -> { };

		blink.addListener(first);
		assertTrue(twoTicks.await(5, TimeUnit.SECONDS));
		blink.addListener(second);
		assertEquals(List.of(true, false), states.subList(0, 2));
		blink.removeListener(first);
		assertTrue(blink.timer.active);
		blink.removeListener(second);
		assertFalse(blink.timer.active);
		executor.shutdownNow();
	}
}
