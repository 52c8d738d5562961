package blob.util2;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/** The error stream of crash.CrashHandler: what is printed goes both to the crash report's buffer and on to the console. */
class TeeOutputStreamTest {

	@Test
	void printedTextReachesBothStreams() {
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream err = new PrintStream(new TeeOutputStream(report, console));
		err.print("connection lost");
		err.flush();
		assertEquals("connection lost", report.toString(UTF_8));
		assertEquals("connection lost", console.toString(UTF_8));
	}
}
