package blob.showfile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Show-file chunks and text blocks: written, then read back from the bytes after the 0xab mark as the stream parser does. */
class ChunkTest {

	@Test
	void headerReadsBackThePayloadOffsetAndFields() {
		Chunk sent = Chunk.ofType((byte) 19);
		sent.header.kind = 5;
		sent.header.flags = 8;
		sent.payload = new byte[] {1, 2, 3, 4, 5, 6, 7, 8};
		byte[] wire = sent.serialize().getData();
		assertEquals((byte) 0xab, wire[0]);

		ChunkHeader got = new ChunkHeader();
		ByteStream in = new ByteStream(7);
		in.writeBytes(wire, 1, 7);
		got.read(in);

		assertEquals(8 + 8 + 4, got.dataOffset);
		assertEquals(5, got.kind);
		assertEquals(8, got.flags);
		assertEquals(19, got.mode);
		assertEquals(7, in.getReadPos());
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, -1, -1, -1, -37]", Arrays.toString(Arrays.copyOfRange(wire, 8, 20))); // the payload, then its checksum
	}

	@Test
	void textBlockReadsBackThroughItsDeclaredLength() throws Exception {
		BlockWriter block = new BlockWriter();
		block.header = new ChunkHeader();
		block.sequence = 7;
		block.setText("Show");
		byte[] wire = block.build().toBytes();

		ByteStream head = new ByteStream(7);
		head.writeBytes(wire, 1, 7);
		ChunkHeader header = new ChunkHeader();
		header.read(head);
		assertEquals("28 28", wire.length + " " + header.dataOffset); // 16, the text padded to 8, the checksum
		ByteStream body = new ByteStream(header.dataOffset - 8);
		body.writeBytes(wire, 8, header.dataOffset - 8);
		Chunk chunk = new Chunk();
		chunk.payload = body.readSwappedBytes(body.getWritePos() - 4); // StreamParser.feed, state 2
		assertEquals(7, chunk.firstValue());
		assertEquals(66816, chunk.secondValue());
		assertEquals("Show\0\0\0\0", new String(chunk.payload, 8, 8, UTF_8));
	}

	@Test
	void aChunkOfTypeWithoutPayloadIsHeaderOnly() {
		assertEquals(8, Chunk.ofType((byte) 7).serialize().getData().length);
	}

	/** device4.DeviceSession's header-only blocks (its hello and chunk requests, read back with no payload), and its reply to a plain chunk: same kind and mode, flag 1; a chunk flagged 8 or 1 gets none. */
	@Test
	void headerOnlyBlocksAndRepliesToPlainChunks() {
		ChunkHeader hello = new ChunkHeader();
		hello.kind = 1;
		hello.mode = 1;
		byte[] wire = hello.toBlock().getData();
		assertEquals(8, wire.length);
		ChunkHeader got = new ChunkHeader();
		ByteStream in = new ByteStream(7);
		in.writeBytes(wire, 1, 7);
		got.read(in);
		assertEquals("8 1 1", got.dataOffset + " " + got.kind + " " + got.mode);

		ChunkHeader plain = new ChunkHeader();
		plain.kind = 5;
		plain.mode = 6;
		ChunkHeader reply = plain.cloneAsDerived();
		assertEquals("5 6 1", reply.kind + " " + reply.mode + " " + reply.flags);
		assertNull(reply.cloneAsDerived());
		plain.flags = 8;
		assertNull(plain.cloneAsDerived());
	}
}
