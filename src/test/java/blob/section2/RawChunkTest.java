package blob.section2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.UIntBuffer;
import blob.stream2.FrameReader;
import blob.stream2.PacketListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Chunks go out behind their header and the frame reader hands the same payload back: an unknown type's bytes, the channel colours in batches, the mixer's value updates. */
class RawChunkTest {

	@Test
	void unknownChunkKeepsItsPayloadThroughTheFrameReader() {
		ChunkHeader header = new ChunkHeader();
		header.type = 2;
		header.subtype = 7;
		RawChunk sent = new RawChunk(header);
		sent.payload = new byte[] {1, 2, 3};
		List<Chunk> got = received(List.of(sent));

		assertEquals(1, got.size());
		assertArrayEquals(new byte[] {1, 2, 3}, ((RawChunk) got.get(0)).payload);
	}

	@Test
	void channelColoursGoOutInBatchesOf26() {
		EntryListChunk colours = new EntryListChunk(new ChunkHeader());
		colours.group = 4;
		for (int i = 0; i < 60; i++) colours.entries.add(new EntryListChunk.ColorEntry(i, 200, 16)); // as mixnet.MixStateSync fills it
		List<Chunk> got = received(colours.split()); // as device3.MeasurementDevice.setChannels sends them

		StringBuilder seen = new StringBuilder();
		for (Chunk c : got) {
			EntryListChunk batch = (EntryListChunk) c;
			EntryListChunk.ColorEntry last = batch.entries.get(batch.entries.size() - 1);
			seen.append(batch.group + ":" + batch.entries.size() + ":" + last.red + "/" + last.green + "/" + last.blue + " ");
		}
		assertEquals("4:26:25/200/16 5:26:51/200/16 6:8:59/200/16 ", seen.toString());
		EntryListChunk few = new EntryListChunk(new ChunkHeader());
		few.entries.add(new EntryListChunk.ColorEntry());
		assertEquals(List.of(few), few.split());
	}

	/** A label's length fields count its UTF-8 bytes (as StringChunk's do), so non-ASCII text reads back whole. */
	@Test
	void labelWithNonAsciiTextReadsBack() {
		LabelChunk sent = new LabelChunk(new ChunkHeader());
		sent.name = "B\u00fchne";
		sent.value = "Gr\u00fc\u00dfe";
		LabelChunk got = (LabelChunk) received(List.of(sent)).get(0);
		assertEquals(List.of("B\u00fchne", "Gr\u00fc\u00dfe"), List.of(got.name, got.value));
	}

	/** A group of values as mixnet.MixStateSync.applyUpdate reads it: the group number and the floats in order. */
	@Test
	void valueGroupReadsBackInOrder() {
		FloatArrayChunk sent = new FloatArrayChunk(new ChunkHeader());
		sent.group = 3;
		sent.values = new float[] {0.25f, -1.5f, 1e6f};
		FloatArrayChunk got = (FloatArrayChunk) received(List.of(sent)).get(0);

		assertEquals(3, got.group);
		assertArrayEquals(new float[] {0.25f, -1.5f, 1e6f}, got.values);
	}

	/** One named value as mixnet.MixConnection and device3.MeasurementDevice read it: the parameter id and its float. */
	@Test
	void singleValueReadsBackWithItsId() {
		ScalarChunk sent = new ScalarChunk(new ChunkHeader());
		sent.id = 40000;
		sent.value = -12.5f;
		ScalarChunk got = (ScalarChunk) received(List.of(sent)).get(0);

		assertEquals(List.of(40000, -12.5f), List.of(got.id, got.value));
	}

	/** Each chunk's bytes fed to a frame reader, and what its listener is handed. */
	private static List<Chunk> received(List<? extends Chunk> sent) {
		List<Chunk> got = new ArrayList<>();
		FrameReader reader = new FrameReader(new UIntBuffer(64));
		reader.listener = new PacketListener() {
			public void onMessage(Chunk message) { got.add(message); }
			public void onMessage(FloatArrayChunk message) { got.add(message); }
		};
		for (Chunk chunk : sent) {
			byte[] wire = chunk.toBytes();
			reader.feed(wire, 0, wire.length);
		}
		return got;
	}
}
