package blob.section2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.UIntBuffer;
import blob.stream2.FrameReader;
import blob.stream2.PacketListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A chunk of an unknown type: its bytes go out behind its header and the frame reader hands the same payload back. */
class RawChunkTest {

	@Test
	void unknownChunkKeepsItsPayloadThroughTheFrameReader() {
		ChunkHeader header = new ChunkHeader();
		header.type = 2;
		header.subtype = 7;
		RawChunk sent = new RawChunk(header);
		sent.payload = new byte[] {1, 2, 3};
		byte[] wire = sent.toBytes();

		List<Chunk> got = new ArrayList<>();
		FrameReader reader = new FrameReader(new UIntBuffer(64));
		reader.listener = new PacketListener() {
			public void onMessage(Chunk message) { got.add(message); }
			public void onMessage(FloatArrayChunk message) { got.add(message); }
		};
		reader.feed(wire, 0, wire.length);

		assertEquals(1, got.size());
		assertArrayEquals(new byte[] {1, 2, 3}, ((RawChunk) got.get(0)).payload);
	}
}
