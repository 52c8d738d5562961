package blob.packet2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.messages.RequestMessage;
import blob.protocol4.PacketRegistry;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** The scene list replies that mixer21.EventRouter applies: the scene names arrive in order with their empty slots; the index pair is read in each layout's own order. */
class SceneListMessagesTest {

	@Test
	void sceneNamesArriveInOrderWithEmptySlots() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerPackets(registry);
		SubMessageWrapper<SceneItemReplyMessage> sent = registry.dispatcher.createSub(0x0A);
		sent.payload.items.addAll(Arrays.asList("Intro", null, "A name of sixteen+"));
		PacketBuffer wire = sent.write();

		List<Packet> got = SubMessages.received(registry, wire);

		assertEquals(Arrays.asList("Intro", null, "A name of sixtee"), ((SceneItemReplyMessage) got.get(0)).items);
	}

	@Test
	void indexPairIsReadInEachLayoutsOrder() {
		PacketBuffer pair = new PacketBuffer(8);
		pair.writeZeros(4);
		pair.writeShort(5);
		pair.writeShort(9);
		SceneIndicesMessage indices = new SceneIndicesMessage();
		indices.readFrom(new RequestMessage(), new PacketBuffer(pair.toByteArray()));
		assertEquals("index 5 count 9", "index " + indices.sceneIndex + " count " + indices.sceneCount);

		PacketBuffer ack = new PacketBuffer(12);
		ack.writeZeros(4);
		ack.writeShort(9);
		ack.writeZeros(2);
		ack.writeShort(5);
		ack.writeZeros(2);
		SceneIndicesAckMessage acked = new SceneIndicesAckMessage();
		acked.readFrom(new RequestMessage(), new PacketBuffer(ack.toByteArray()));
		assertEquals("index 5 count 9", "index " + acked.sceneIndex + " count " + acked.sceneCount);
	}

	@Test
	void sentIndexPairsArriveEachInItsOwnFrame() {
		MessageRegistry registry = new MessageRegistry();
		new PacketRegistry().registerPackets(registry);
		SubMessageWrapper<SceneIndicesMessage> sent = registry.dispatcher.createSub(0x0C);
		sent.payload.sceneIndex = 5;
		sent.payload.sceneCount = 9;
		PacketBuffer wire = sent.write();
		sent.payload.sceneIndex = 6;
		byte[] next = sent.write().toByteArray();
		wire.writeBytes(next, 0, next.length);

		List<Packet> got = SubMessages.received(registry, wire);

		assertEquals("5/9 6/9", got.stream().map(p -> ((SceneIndicesMessage) p).sceneIndex + "/" + ((SceneIndicesMessage) p).sceneCount)
				.collect(Collectors.joining(" ")));
	}
}
