package blob.showfile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A show-file chunk: serialized, then its header read back from the seven bytes after the 0xab mark, as the stream parser hands them over. */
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
	}
}
