package blob.protocol4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.encoder.ItemListPacket;
import blob.packet2.LibraryItemsMessage.LibraryItem;
import blob.packet2.NameMessage;
import blob.packet2.Packet;
import org.junit.jupiter.api.Test;

/** Incoming packets by their two type bytes as PacketRegistry fills the dispatcher: the id stamped on each, and item lists whose record stride is the registry's protocol version (36, or 40 for the extended one). */
class PacketRegistryTest {

	@Test
	void typeBytesGiveThePacketItsIdAndItemListsTheRegistryStride() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerPackets(registry);
		Packet name = registry.dispatcher.createMessage((byte) 35, 12);
		assertInstanceOf(NameMessage.class, name);
		assertEquals(0x00, name.id);
		assertNull(registry.dispatcher.createMessage((byte) 35, 11));

		assertEquals(4 + 36, oneItemListSize(registry));
		MessageRegistry extended = new MessageRegistry();
		new ExtendedPacketRegistry().registerPackets(extended);
		assertEquals(4 + 40, oneItemListSize(extended));
	}

	/** Bytes written for an item list (type bytes 4, 41) with one record: its 4-byte head and one stride. */
	private static int oneItemListSize(MessageRegistry registry) {
		ItemListPacket list = (ItemListPacket) registry.dispatcher.createMessage((byte) 4, 41);
		list.items.add(new LibraryItem(true, (byte) 1, (byte) 2, "Hall"));
		PacketBuffer wire = new PacketBuffer(64);
		list.write(wire);
		return wire.getWritePos();
	}
}
