package blob.log2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/** The console log's threshold (event key 0): a message is printed only at or below it, and errors (level 0) only go silent below zero. */
class ConsoleLoggerTest {

	@Test
	void thresholdFiltersByLevel() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ConsoleLogger log = new ConsoleLogger(new PrintStream(out, true));
		log.event(0, 2);
		log.info("Net", "a"); // level 3: above the threshold
		log.debug("Net", "b"); // level 2: at it
		log.error("Net", "c");
		log.event(0, -1);
		log.error("Net", "d");
		assertEquals("bc", out.toString().replaceAll("[^\n]*Net  (\\w)[^\n]*\n", "$1"));
	}

	@Test
	void eachLevelHasItsMarker() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ConsoleLogger log = new ConsoleLogger(new PrintStream(out, true));
		log.info("Net", "a");
		log.debug("Net", "b");
		assertEquals("[I] Net  a\n" + Ansi.BLACK_BRIGHT + "[D] Net  b" + Ansi.RESET + "\n", out.toString().replace(System.lineSeparator(), "\n"));
	}
}
