package blob.util2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** A transport's send queue (transport.TcpTransport): an item whose handler throws is skipped and the queue goes on; a failed write ends the queue and reports the stop once. */
class SerialWorkerTest {

	@Test
	void aThrowingItemIsSkippedAndAFailedWriteStopsTheQueue() throws Exception {
		List<String> handled = new CopyOnWriteArrayList<>();
		CountDownLatch stopped = new CountDownLatch(1);
		SerialWorker<String> queue = new SerialWorker<>(new SerialWorker.Handler<String>() {
			@Override
			public boolean handle(String item) {
				if (item.equals("bad")) throw new IllegalStateException(item);
				handled.add(item);
				return !item.equals("fail");
			}

			@Override
			public void onStop() {
				handled.add("stopped");
				stopped.countDown();
			}
		}, "send", 10);
		queue.start();
		for (String item : new String[] {"a", "bad", "b", "fail", "c"}) queue.offer(item);

		assertTrue(stopped.await(30, TimeUnit.SECONDS));
		assertEquals(List.of("a", "b", "fail", "stopped"), handled);
		queue.stop();
	}
}
