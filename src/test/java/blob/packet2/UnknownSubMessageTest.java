package blob.packet2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.protocol4.PacketRegistry;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A sub message of a kind the registry does not know is dropped, and the known one sent after it still arrives. */
class UnknownSubMessageTest {

	@Test
	void unknownSubMessageIsDroppedAndTheNextArrives() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerPackets(registry);
		SubMessageWrapper<NameMessage> unknown = registry.dispatcher.createSub(0);
		unknown.payload.name = "Old";
		unknown.method = 0x7E;
		SubMessageWrapper<NameMessage> name = registry.dispatcher.createSub(0);
		name.payload.kind = 1;
		name.payload.index = 5;
		name.payload.name = "Gtr";
		PacketBuffer wire = new PacketBuffer(64);
		wire.writeBytes(unknown.write().toByteArray());
		wire.writeBytes(name.write().toByteArray());

		List<Packet> got = SubMessages.received(registry, wire);

		assertEquals(1, got.size());
		assertEquals("Gtr", ((NameMessage) got.get(0)).name);
	}
}
