package blob.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.messages.BytesMessage;
import blob.messages.ConfigMessage;
import blob.messages.Message;
import blob.messages.NoPayloadMessage;
import blob.messages.ValueMessage;
import blob.messages.Writable;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The message link: 0xF7 records and 0x7F packets fed in pieces come out whole, as the registry's message for each kind. */
class StreamParserTest {

	@Test
	void recordsAndPacketsComeOutWholeFromPieces() {
		ConfigMessage record = new ConfigMessage((byte) 0x12, (byte) 0x34);
		record.maxValue = 9;
		record.count = 300;
		ValueMessage value = new ValueMessage((byte) 0xB);
		value.value = 1234;
		BytesMessage unknown = new BytesMessage((byte) 0x55);
		unknown.data = new byte[] {1, 2, 3};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Writable m : List.of(record, value, new NoPayloadMessage((byte) 1), unknown)) {
			PacketBuffer b = m.write();
			out.write(b.getData(), 0, b.getWritePos());
		}
		byte[] wire = out.toByteArray();

		List<String> got = new ArrayList<>();
		StreamParser parser = new StreamParser(new MessageRegistry());
		parser.listener = new PacketListener() {
			public void onFrame(ConfigMessage c) { got.add("record " + c.highByte + "/" + c.lowByte + " " + c.getMax() + " " + c.getCount()); }
			public void onPacket(Message m) {
				got.add(m.getClass().getSimpleName() + " " + m.header.kind + " " + m.header.length
						+ (m instanceof ValueMessage ? " " + ((ValueMessage) m).value : "")
						+ (m instanceof BytesMessage ? " " + Arrays.toString(((BytesMessage) m).data) : ""));
			}
			public void onSent(Message m) { }
		};
		for (int i = 0; i < wire.length; i += 3) {
			parser.parse(wire, i, Math.min(i + 3, wire.length));
		}

		assertEquals(List.of("record 18/52 9 300", "ValueMessage 11 2 1234", "NoPayloadMessage 1 0",
				"BytesMessage 85 3 [1, 2, 3]"), got);
	}
}
