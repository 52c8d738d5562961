package blob.timing3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Channel copies (qi.ChannelMover, channel7.ChannelCopy): the copy request is sent again each second until the console's copy reply comes in. */
class ResponseWaiterTest {

	@Test
	void requestIsRepeatedUntilTheReplyArrives() throws Exception {
		List<DataListener<Object>> listeners = new ArrayList<>();
		@SuppressWarnings("unchecked")
		Model<Object> copyBus = (Model<Object>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, a) -> {
			if (m.getName().equals("addListener")) listeners.add((DataListener<Object>) a[0]);
			if (m.getName().equals("removeListener")) listeners.remove(a[0]);
			return null;
		});
		int[] sent = {0};
		new ResponseWaiter<>(copyBus).waitForCallback(() -> {
			if (++sent[0] == 2) new ArrayList<>(listeners).forEach(l -> l.dataChanged("done", null)); // the first request gets no reply
		});
		assertEquals(2, sent[0]);
		assertEquals(List.of(), listeners);
	}

	/** A copy the user cancels (its thread interrupted) stops waiting at once: the request is not sent again and the cancel is kept. */
	@Test
	void aCancelStopsTheWaitAndKeepsTheInterrupt() throws Exception {
		@SuppressWarnings("unchecked")
		Model<Object> copyBus = (Model<Object>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, a) -> null);
		int[] sent = {0};
		Thread.currentThread().interrupt();
		new ResponseWaiter<>(copyBus).waitForCallback(() -> sent[0]++);
		assertTrue(Thread.interrupted());
		assertEquals(1, sent[0]);
	}
}
