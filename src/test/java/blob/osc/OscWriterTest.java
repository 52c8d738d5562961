package blob.osc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The one-line OSC requests the remote sends (scene recall, meter subscriptions, deletes, info queries): each reads back as its address and arguments, and a message given more arguments than it announced is refused. */
class OscWriterTest {

	@Test
	void readyMadeRequestsReadBackWithTheirArguments() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(OscWriter.withLengthPrefix(OscWriter.encodeString("/info"))); // xr.DeviceInfoHandler
		stream.write(OscWriter.withLengthPrefix(OscWriter.encodeInt("/-action/goscene", 12))); // shows.SceneBank
		stream.write(OscWriter.withLengthPrefix(OscWriter.encodeStringMessage("/meters", "/meters/13"))); // meter4.MeterHandler
		stream.write(OscWriter.withLengthPrefix(OscWriter.encodeStringInt("/delete", "scene", 3))); // shows.SceneBank
		byte[] bytes = stream.toByteArray();

		List<Object> got = new ArrayList<>();
		OscStreamParser parser = new OscStreamParser();
		parser.listener = m -> got.add(m.name + "=" + (m.children != null ? List.of(m.children) : m.value));
		parser.feed(bytes, 0, bytes.length);

		assertEquals(List.of("/info=null", "/-action/goscene=12", "/meters=/meters/13", "/delete=[scene, 3]"), got);

		OscWriter writer = new OscWriter();
		writer.begin("/ch/01/mix/on", 1);
		writer.addInt(1);
		assertThrows(RuntimeException.class, () -> writer.addInt(0));
	}
}
