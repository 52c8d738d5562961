package blob.packet2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.packet2.LibraryItemsMessage.LibraryItem;
import org.junit.jupiter.api.Test;

/** The library item list: items written at the message's fixed stride are read back one by one with their visibility, the last one ending at the message length; the scene and channel name messages read back from the bytes they write. */
class LibraryItemsMessageTest {

	@Test
	void itemsReadBackAtTheirStrideWithTheirVisibility() {
		LibraryItemsMessage sent = new LibraryItemsMessage(35, 18);
		sent.items.add(new LibraryItem(true, (byte) 1, (byte) 2, "First"));
		sent.items.add(new LibraryItem(false, (byte) 3, (byte) 4, "Second"));
		PacketBuffer wire = new PacketBuffer(sent.size());
		sent.write(wire);

		RequestMessage header = new RequestMessage();
		header.length = 4 + 2 * 35;
		LibraryItemsMessage got = new LibraryItemsMessage(35, 18);
		got.readFrom(header, new PacketBuffer(wire.getData()));

		assertEquals(2, got.items.size());
		LibraryItem first = got.items.get(0);
		LibraryItem second = got.items.get(1);
		assertEquals("true 1 2 First", first.visible + " " + first.typeId + " " + first.subtype + " " + first.label);
		assertEquals("false 3 4 Second", second.visible + " " + second.typeId + " " + second.subtype + " " + second.label);
	}

	@Test
	void encoderItemListReadsItsLastRecord() {
		blob.encoder.ItemListPacket sent = new blob.encoder.ItemListPacket(36);
		sent.items.add(new LibraryItem(true, (byte) 1, (byte) 2, "First"));
		sent.items.add(new LibraryItem(true, (byte) 3, (byte) 4, "Last"));
		PacketBuffer wire = new PacketBuffer(sent.size());
		sent.write(wire);

		RequestMessage header = new RequestMessage();
		header.length = 4 + 2 * 36;
		blob.encoder.ItemListPacket got = new blob.encoder.ItemListPacket(36);
		got.readFrom(header, new PacketBuffer(wire.getData()));

		LibraryItem last = got.items.get(got.items.size() - 1);
		assertEquals("2: true 3 4 Last", got.items.size() + ": " + last.visible + " " + last.typeId + " " + last.subtype + " " + last.label);
	}

	@Test
	void sceneAndChannelNamesFillTheirDeclaredFields() {
		SceneNameMessage scene = new SceneNameMessage();
		scene.sceneName = "Intro";
		scene.sceneId = 3;
		SceneNameAckMessage ack = new SceneNameAckMessage();
		ack.sceneName = "Outro";
		ack.sceneId = 4;
		NameMessage name = new NameMessage();
		name.name = "Gtr";

		SceneNameMessage gotScene = readBack(scene, new SceneNameMessage());
		SceneNameAckMessage gotAck = readBack(ack, new SceneNameAckMessage());
		assertEquals("Intro 3", gotScene.sceneName + " " + gotScene.sceneId);
		assertEquals("Outro 4", gotAck.sceneName + " " + gotAck.sceneId);
		assertEquals("Gtr", readBack(name, new NameMessage()).name);
	}

	/** Writes a message, then reads back only the bytes it wrote, with its declared size as the header length. */
	private static <T extends Packet> T readBack(Packet sent, T got) {
		PacketBuffer wire = new PacketBuffer(sent.size());
		sent.write(wire);
		RequestMessage header = new RequestMessage();
		header.length = sent.size();
		got.readFrom(header, new PacketBuffer(wire.toByteArray()));
		return got;
	}
}
