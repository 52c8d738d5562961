package blob.errors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import org.junit.jupiter.api.Test;

/** The crash report's "stack" text (report.CrashReporter): the whole trace, then each cause again on its own. */
class StackTracesTest {

	@Test
	void causeIsFormattedAgainAfterTheFullTrace() {
		IOException cause = new IOException("disk full");
		String text = StackTraces.format(new IllegalStateException("save failed", cause));

		assertTrue(text.startsWith("java.lang.IllegalStateException: save failed"), text);
		int causedBy = text.indexOf("Caused by: java.io.IOException: disk full");
		assertTrue(causedBy > 0, text);
		int own = text.lastIndexOf("java.io.IOException: disk full");
		assertTrue(own > causedBy && text.charAt(own - 1) == '\n', text);
	}
}
