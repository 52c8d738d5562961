package blob.template3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.messages.RequestMessage;
import blob.protocol6.PacketRegistry;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** A channel's label record (protocol6.PacketRegistry id 11, type bytes 2, 25): the channel from its id above 0x2000, the name 18 bytes on. */
class LabelInfoTest {

	@Test
	void labelRecordGivesChannelAndName() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerTypes(registry);
		LabelInfo label = (LabelInfo) registry.dispatcher.createMessage((byte) 2, 25);

		PacketBuffer wire = new PacketBuffer(36);
		wire.writeShort(0x2005);
		wire.writeZeros(18);
		wire.writeFixed("Kick".getBytes(StandardCharsets.US_ASCII), 16);
		RequestMessage header = new RequestMessage();
		header.length = 36;
		label.readFrom(header, new PacketBuffer(wire.toByteArray()));

		assertEquals("5 Kick", label.index + " " + label.itemName);
	}
}
