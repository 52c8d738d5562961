package blob.mixer32;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.util.Action;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The frame sink of connection.DefaultConnection's animation loop: each frame runs the listeners still registered, once each, and a removed one no more. */
class CountingListenerTest {

	@Test
	void eachFrameRunsTheListenersStillRegistered() {
		CountingListener sink = new CountingListener();
		List<String> ran = new ArrayList<>();
		Action meters = () -> ran.add("meters");
		Action faders = () -> ran.add("faders");
		sink.addListener(meters);
		sink.addListener(faders);
		sink.notifyListeners();
		sink.removeListener(meters);
		sink.notifyListeners();
		assertEquals(List.of("meters", "faders", "faders"), ran);
	}
}
