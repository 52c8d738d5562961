package blob.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The event bus's subscriber list: subscribing or unsubscribing while events go out (EventDispatcher delivers under its lock) takes effect when the outer lock closes. */
class DispatchQueueTest {

	@Test
	void changesDuringDeliveryWaitForTheOuterLock() {
		List<String> added = new ArrayList<>();
		DispatchQueue<String> queue = new DispatchQueue<>(added::add);
		queue.add("a");
		queue.add("b");
		List<String> seen = new ArrayList<>();
		try (DispatchQueue.Guard<String> outer = queue.lock()) {
			try (DispatchQueue.Guard<String> inner = queue.lock()) {
				for (String s : outer.queue.items) {
					seen.add(s);
					if (s.equals("a")) {
						queue.removeIf(x -> x.equals("a"));
						queue.add("c");
					}
				}
			}
			assertEquals(List.of("a", "b"), queue.items);
		}
		assertEquals(List.of("a", "b"), seen);
		assertEquals(List.of("b", "c"), queue.items);
		assertEquals(List.of("a", "b", "c"), added);

		queue.removeIf(x -> x.equals("b"));
		assertEquals(List.of("c"), queue.items);
	}

	@Test
	void subscribingThenUnsubscribingDuringDeliveryLeavesItOut() {
		DispatchQueue<String> queue = new DispatchQueue<>();
		try (DispatchQueue.Guard<String> delivering = queue.lock()) {
			queue.add("a");
			queue.removeIf(x -> x.equals("a"));
		}
		assertEquals(List.of(), queue.items);
	}
}
