package blob.stream2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.UIntBuffer;
import blob.section2.Archive;
import blob.section2.Chunk;
import blob.section2.ChunkHeader;
import blob.section2.FloatArrayChunk;
import blob.section2.StringChunk;
import blob.section2.WeightedChunk;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

/** Chunks fed in 700-byte pieces come back from the frame reader; a large archive comes back once, whole. */
class FrameReaderTest {

	private static List<Chunk> read(byte[] wire) {
		List<Chunk> got = new ArrayList<>();
		FrameReader reader = new FrameReader(new UIntBuffer(2048));
		reader.listener = new PacketListener() {
			public void onMessage(Chunk message) { got.add(message); }
			public void onMessage(FloatArrayChunk message) { got.add(message); }
		};
		for (int i = 0; i < wire.length; i += 700) {
			byte[] piece = Arrays.copyOfRange(wire, i, Math.min(i + 700, wire.length));
			reader.feed(piece, 0, piece.length);
		}
		return got;
	}

	@Test
	void archivePiecesAreStitchedAndInflated() {
		byte[] entries = new byte[3000];
		new Random(7).nextBytes(entries);
		Archive sent = new Archive(new ChunkHeader());
		sent.buffer = new UIntBuffer(entries);
		sent.title = "Show";
		sent.comment = "Saved";

		List<Chunk> got = read(sent.toBytes());
		assertEquals(1, got.size());
		Archive back = (Archive) got.get(0);
		assertEquals("Show" + "Saved", back.title + back.comment);
		assertArrayEquals(entries, back.buffer.getData());
	}

	@Test
	void archiveThatDoesNotInflateIsDroppedAndTheNextComesBack() {
		Archive sent = new Archive(new ChunkHeader());
		sent.buffer = new UIntBuffer(new byte[] {1, 2, 3});
		sent.title = "Show";
		sent.comment = "Saved";
		byte[] bad = sent.toBytes();
		bad[28] = 0; // the zlib header of the first entry piece
		byte[] good = sent.toBytes();
		byte[] wire = Arrays.copyOf(bad, bad.length + good.length);
		System.arraycopy(good, 0, wire, bad.length, good.length);

		List<Chunk> got = read(wire);
		assertEquals(1, got.size());
		assertArrayEquals(new byte[] {1, 2, 3}, ((Archive) got.get(0)).buffer.getData());
	}

	@Test
	void parameterTextAndValueChunksReadBack() {
		StringChunk text = new StringChunk(new ChunkHeader());
		text.id = 513;
		text.text = "Gr\u00fcn";
		WeightedChunk value = new WeightedChunk(new ChunkHeader());
		value.extra = 8;
		value.entries = new WeightedChunk.WeightedEntry[] {new WeightedChunk.WeightedEntry(514, 0, -6.5f)};

		StringChunk t = (StringChunk) read(text.toBytes()).get(0);
		assertEquals(513 + "Gr\u00fcn", t.id + t.text);
		WeightedChunk.WeightedEntry e = ((WeightedChunk) read(value.toBytes()).get(0)).entries[0];
		assertEquals("514 -6.5", e.index + " " + e.weight);
	}
}
