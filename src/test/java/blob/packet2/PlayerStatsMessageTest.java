package blob.packet2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.protocol6.PacketRegistry;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Player settings as mixer21.ProtocolHandler sends them (sub message 14) arrive whole at preset2.SessionHandler, each field in its own place. */
class PlayerStatsMessageTest {

	@Test
	void sentSettingsArriveFieldByField() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerTypes(registry);
		SubMessageWrapper<PlayerStatsMessage> sent = registry.dispatcher.createSub(14);
		sent.payload.mapId = 1;
		sent.payload.speed = 2;
		sent.payload.mode = 3;
		sent.payload.cooldown = 4;
		sent.payload.flags = 5;
		sent.payload.duration = 6;
		sent.payload.counter = 7;
		sent.payload.penalty = 8;
		PacketBuffer wire = sent.write();

		List<Packet> got = SubMessages.received(registry, wire);

		PlayerStatsMessage p = (PlayerStatsMessage) got.get(0);
		assertEquals("1 2 3 4 5 6 7 8 0", p.mapId + " " + p.speed + " " + p.mode + " " + p.cooldown + " " + p.flags + " "
				+ p.duration + " " + p.counter + " " + p.penalty + " " + p.bonus);
	}
}
