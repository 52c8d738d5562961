package blob.section;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.UIntBuffer;
import blob.frame.PacketDecoder;
import blob.frame.PacketListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

/** The console link's compressed section: deflated, sent in checkpoint parts when large, and put together and inflated again. */
class CompressedSectionTest {

	@Test
	void largeCompressedSectionArrivesWholeFromItsParts() {
		byte[] data = new byte[20000];
		new Random(1).nextBytes(data);
		CompressedSection sent = new CompressedSection(new SectionHeader());
		sent.data = data;
		byte[] wire = sent.serialize();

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
		for (int offset = 0; offset < wire.length; offset += 1000) {
			decoder.process(wire, offset, Math.min(wire.length, offset + 1000));
		}

		assertEquals(1, got.size());
		assertArrayEquals(data, ((CompressedSection) got.get(0)).data);
	}
}
