package blob.template2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.messages.RequestMessage;
import blob.protocol6.PacketRegistry;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The console's status reply (protocol6.PacketRegistry id 3, type bytes 0, 5), handed whole to mixer21.EventRouter.handleDataReply: its version in the third byte, everything after kept as the payload. */
class StatusPacketTest {

	@Test
	void statusReplyGivesVersionAndKeepsTheRest() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerTypes(registry);
		StatusPacket status = assertInstanceOf(StatusPacket.class, registry.dispatcher.createMessage((byte) 0, 5));

		PacketBuffer wire = new PacketBuffer(6); // as listener.StreamParser fills its buffer
		wire.writeBytes(new byte[] {9, 9, (byte) 200, 1, 2, 3});
		status.readFrom(new RequestMessage(), wire);

		assertEquals(200, status.version);
		assertEquals("[1, 2, 3]", Arrays.toString(status.payload));
	}
}
