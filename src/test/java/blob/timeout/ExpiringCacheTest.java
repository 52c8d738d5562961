package blob.timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;

/** The send queue of midasnet.ParameterSender: a parameter changed twice goes out once with its last value, and a sent batch is not sent again. */
class ExpiringCacheTest {

	@Test
	void eachTickSendsTheLatestValuePerKeyOnce() throws Exception {
		List<Integer> sent = new CopyOnWriteArrayList<>();
		ExpiringCache<Integer> queue = new ExpiringCache<>(90, sent::add);
		queue.clear(); // ParameterSender.onStart
		queue.put("ch1/fader", 1);
		queue.put("ch2/mute", 2);
		queue.put("ch1/fader", 3);
		for (int i = 0; i < 50 && sent.isEmpty(); i++) {
			Thread.sleep(50); // the first tick comes after about one second
		}
		Thread.sleep(300); // a few more ticks
		queue.timer.stop();
		assertEquals("[3, 2]", sent.toString());
	}
}
