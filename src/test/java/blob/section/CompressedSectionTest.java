package blob.section;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import blob.frame.PacketDecoder;
import blob.frame.PacketListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

/** The console link's sections: serialized, fed to the packet decoder (in parts when large) and read back whole; a morph body read as its reader lays it out. */
class CompressedSectionTest {

	private static List<Section> decode(byte[] wire, int piece) {
		List<Section> got = new ArrayList<>();
		PacketDecoder decoder = new PacketDecoder(new UIntBuffer(64));
		decoder.listener = new PacketListener() {
			@Override
			public void onFrameReady(Section section) {
				got.add(section);
			}

			@Override
			public void onFrameDone(Section section) {
			}
		};
		for (int offset = 0; offset < wire.length; offset += piece) {
			decoder.process(wire, offset, Math.min(wire.length, offset + piece));
		}
		return got;
	}

	@Test
	void largeCompressedSectionArrivesWholeFromItsParts() {
		byte[] data = new byte[20000];
		new Random(1).nextBytes(data);
		CompressedSection sent = new CompressedSection(new SectionHeader());
		sent.data = data;

		List<Section> got = decode(sent.serialize(), 1000);

		assertEquals(1, got.size());
		assertArrayEquals(data, ((CompressedSection) got.get(0)).data);
	}

	@Test
	void frameRecordKeepsItsSequenceAndText() {
		FrameRecordSection sent = new FrameRecordSection(new SectionHeader());
		sent.sequence = 5;
		sent.text = "Listpresets/proj";

		FrameRecordSection got = (FrameRecordSection) decode(sent.serialize(), 7).get(0);

		assertEquals(5, got.sequence);
		assertEquals("Listpresets/proj", got.text);
	}

	@Test
	void frameDataReplyKeepsItsKeyAndData() {
		byte[] data = new byte[300];
		new Random(5).nextBytes(data);
		FrameDataSection sent = new FrameDataSection(new SectionHeader());
		sent.blockCount = 3;
		sent.buffer = new UIntBuffer(data);

		FrameDataSection got = (FrameDataSection) decode(sent.serialize(), 7).get(0);

		assertEquals(3, got.blockCount);
		assertArrayEquals(data, got.buffer.getData());
	}

	/** The body is laid out as read() takes it (4-byte weight count); its writer's 2-byte count is a known open question. */
	@Test
	void scaledMorphWeightsAboveHalfStayPositive() {
		UIntBuffer body = new UIntBuffer(13);
		body.writeString("MRPH", US_ASCII);
		body.skipWrite(2);
		LittleEndian.writeInt32LE(body, 1);
		LittleEndian.writeInt16LE(body, Math.round(0.75f * 0xffff));
		body.writeByte((byte) 0);
		ScaledMorphSection got = new ScaledMorphSection(new SectionHeader());
		got.read(new UIntBuffer(body.getData()));

		assertEquals(0.75f, got.weights[0], 1e-4f);
	}
}
