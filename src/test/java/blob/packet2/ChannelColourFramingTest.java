package blob.packet2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.commands.MessageRegistry;
import blob.listener.PacketListener;
import blob.listener.StreamParser;
import blob.messages.ConfigMessage;
import blob.messages.Message;
import blob.protocol4.PacketRegistry;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A channel colour sent as a sub message fills the length its header declares, so the channel name sent after it still arrives whole. */
class ChannelColourFramingTest {

	@Test
	void nameAfterColourArrivesWhole() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerPackets(registry);
		SubMessageWrapper<ExtendedMessage> colour = registry.dispatcher.createSub(2);
		colour.payload.kind = 1;
		colour.payload.index = 5;
		colour.payload.extra = 0x123456;
		SubMessageWrapper<NameMessage> name = registry.dispatcher.createSub(0);
		name.payload.kind = 1;
		name.payload.index = 5;
		name.payload.name = "Gtr";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(colour.write().toByteArray());
		out.writeBytes(name.write().toByteArray());
		byte[] wire = out.toByteArray();

		List<String> got = new ArrayList<>();
		StreamParser parser = new StreamParser(registry);
		parser.listener = new PacketListener() {
			public void onFrame(ConfigMessage c) { got.add("record"); }
			public void onPacket(Message m) {
				Packet p = ((SubMessageWrapper<?>) m).payload;
				got.add(p instanceof NameMessage ? "name " + ((NameMessage) p).name : "colour " + ((ExtendedMessage) p).extra);
			}
			public void onSent(Message m) { }
		};
		parser.parse(wire, 0, wire.length);

		assertEquals(List.of("colour " + 0x123456, "name Gtr"), got);
	}
}
