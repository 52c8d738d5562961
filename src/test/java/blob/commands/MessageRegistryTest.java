package blob.commands;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.messages.BytesMessage;
import blob.messages.ConfigMessage;
import blob.protocol4.PacketRegistry;
import org.junit.jupiter.api.Test;

/** The protocol's message table as PacketRegistry fills it: versionless entries answer only a type lookup, never an incoming kind byte. */
class MessageRegistryTest {

	@Test
	void versionlessEntriesAreFoundByTypeButNeverByKind() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerPackets(registry);

		assertInstanceOf(BytesMessage.class, registry.create((byte) -1));
		assertInstanceOf(ConfigMessage.class, registry.findByType(0x0A));
		assertNull(registry.findByType(0x99));
	}
}
