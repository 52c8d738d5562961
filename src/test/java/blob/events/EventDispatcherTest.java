package blob.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.util2.SerialExecutor;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The event bus as api2.AppState and main.MainScreen use it: a listener subscribed to ids gets only those events, one subscribed to all gets every event, on the bus thread, until they unsubscribe. */
class EventDispatcherTest {

	@Test
	void subscribersGetTheirEventsUntilTheyUnsubscribe() throws InterruptedException {
		SerialExecutor bus = new SerialExecutor("events");
		bus.start();
		EventDispatcher events = new EventDispatcher(bus);
		List<String> got = new ArrayList<>();
		EventDispatcher.Callback state = (id, source, data) -> got.add(id + ":" + data);
		events.notifyRemovedCallback(1, state);
		events.notifyRemovedCallback(12, state);
		EventDispatcher.Callback screen = (id, source, data) -> got.add("all " + id + ":" + data);
		events.onSelected(screen);
		events.notifyAdded(1, this, "a");
		events.notifyAdded(5, this, "b");
		events.notifyAdded(12, this, "c");
		events.notifyAddedCallback(1, state);
		events.removeAllFor(screen);
		events.notifyAdded(1, this, "d");
		events.notifyAdded(12, this, "e");
		bus.drain();

		assertEquals(List.of("1:a", "all 1:a", "all 5:b", "12:c", "all 12:c", "12:e"), got);
	}
}
