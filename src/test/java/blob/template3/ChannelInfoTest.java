package blob.template3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.messages.RequestMessage;
import blob.protocol6.PacketRegistry;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** A channel record (protocol6.PacketRegistry id 15, type bytes 4, 31): visible flag, sort order, colour, icon and a 16-byte label, each at its own offset. */
class ChannelInfoTest {

	@Test
	void channelRecordGivesFlagsOrderColourIconAndLabel() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerTypes(registry);
		ChannelInfo channel = (ChannelInfo) registry.dispatcher.createMessage((byte) 4, 31);

		PacketBuffer wire = new PacketBuffer(23);
		wire.writeByte((byte) 0x7f);
		wire.writeByte((byte) 2); // visible: any nonzero byte
		wire.writeShort(300);
		wire.writeByte((byte) 0x7f);
		wire.writeByte((byte) 5);
		wire.writeByte((byte) 9);
		wire.writeFixed("Vox 1".getBytes(StandardCharsets.US_ASCII), 16);
		channel.readFrom(new RequestMessage(), wire);

		// LoginReplyMessage's fields hold them: success, serverTime, status, sceneId, playerName
		assertEquals("true 300 5 9 Vox 1", channel.success + " " + channel.serverTime + " " + channel.status + " " + channel.sceneId + " " + channel.playerName);
	}
}
