package blob.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Every log line reaches every sink set (the update's console and file sinks, the project screen's signals) at its own level. */
class LogDispatcherTest {

	@Test
	void eachLineReachesEverySinkAtItsLevel() {
		StringBuilder seen = new StringBuilder();
		class Recorder implements LogSink {
			final String name;
			Recorder(String name) { this.name = name; }
			@Override public void info(String tag, String message) { seen.append(name + " I " + tag + " " + message + ";"); }
			@Override public void debug(String tag, String message) { seen.append(name + " D " + tag + " " + message + ";"); }
			@Override public void error(String tag, String message) { seen.append(name + " E " + tag + " " + message + ";"); }
			@Override public void event(int eventId, int value) { seen.append(name + " event;"); }
		}
		try {
			LogDispatcher.setSinks(new Recorder("a"), new Recorder("b"));
			LogDispatcher.info("Updater", "start");
			LogDispatcher.debug("Ws", "frame");
			LogDispatcher.error("Router", "lost");
		} finally {
			LogDispatcher.setSinks();
		}
		assertEquals("a I Updater start;b I Updater start;a D Ws frame;b D Ws frame;a E Router lost;b E Router lost;", seen.toString());
	}
}
