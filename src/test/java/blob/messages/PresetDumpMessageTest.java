package blob.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.listener.PacketListener;
import blob.listener.StreamParser;
import blob.protocol6.PacketRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Preset table dump: written, then framed by the stream parser and decoded through the protocol's registry. */
class PresetDumpMessageTest {

	@Test
	void streamParserDeliversEachWrittenDumpWhole() {
		MessageRegistry types = new MessageRegistry();
		new PacketRegistry().registerTypes(types);
		List<String> got = new ArrayList<>();
		StreamParser parser = new StreamParser(types);
		parser.listener = new PacketListener() {
			public void onFrame(ConfigMessage c) { }
			public void onPacket(Message m) { got.add(m.getClass().getSimpleName() + " " + m.header.length); }
			public void onSent(Message m) { }
		};
		PacketBuffer wire = new PresetDumpMessage((byte) 14).write();
		byte[] frame = Arrays.copyOf(wire.getData(), wire.getWritePos());
		byte[] two = Arrays.copyOf(frame, 2 * frame.length);
		System.arraycopy(frame, 0, two, frame.length, frame.length);
		parser.parse(two, 0, two.length);
		assertEquals(List.of("PresetDumpMessage 1440", "PresetDumpMessage 1440"), got);
	}
}
