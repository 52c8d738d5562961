package blob.util2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** The crash report's stderr tail: what was printed, and once past 2048 bytes the last 2048, oldest first. */
class BufferOutputStreamTest {

	@Test
	void keepsTheLast2048BytesInTheOrderPrinted() {
		BufferOutputStream tail = new BufferOutputStream();
		PrintStream err = new PrintStream(tail, true, StandardCharsets.US_ASCII);
		err.print("short\n");
		assertEquals("short\n", new String(tail.buffer.toArray(), StandardCharsets.US_ASCII));

		StringBuilder text = new StringBuilder("short\n");
		for (int i = 0; i < 300; i++) {
			String line = String.format("line %03d\n", i);
			err.print(line);
			text.append(line);
		}
		String printed = text.toString();
		assertEquals(printed.substring(printed.length() - 2048), new String(tail.buffer.toArray(), StandardCharsets.US_ASCII));
	}
}
