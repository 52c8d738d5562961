package blob.osc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** OSC messages over TCP: written with their type tags and arguments, length-prefixed, and read back from the stream. */
class OscStreamParserTest {

	@Test
	void messagesSurviveWriteAndPiecewiseStreamRead() throws Exception {
		OscWriter writer = new OscWriter();
		writer.begin("/ch/01/config/name", 2);
		writer.addString("Vocal");
		writer.addInt(-7);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(OscWriter.withLengthPrefix(writer.finish()));
		stream.write(OscWriter.withLengthPrefix(OscWriter.encodeFloat("/ch/01/mix/fader", 0.75f)));
		byte[] bytes = stream.toByteArray();

		List<Object> got = new ArrayList<>();
		OscStreamParser parser = new OscStreamParser();
		parser.listener = m -> got.add(m.name + "=" + (m.children != null ? List.of(m.children) : m.value));
		for (int i = 0; i < bytes.length; i += 3) {
			parser.feed(bytes, i, Math.min(i + 3, bytes.length));
		}

		assertEquals(List.of("/ch/01/config/name=[Vocal, -7]", "/ch/01/mix/fader=0.75"), got);

		writer.begin("/xremote", 1);
		assertThrows(RuntimeException.class, writer::finish);
	}
}
