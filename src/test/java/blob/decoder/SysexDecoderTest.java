package blob.decoder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

/** An Si console's 616-byte meter frame as SiSession hands it to the console's decoder (SysexDecoder, BlockReaderV1, ParamBlockReader): each strip's entry at its place in the model's layout, unsigned half-dB bytes to pre, post and dynamics levels, the flag byte's clip and gate bits, short frames dropped. */
class SysexDecoderTest {

	/** Spans of a layout: first channel, channel count, byte offset of the first entry, bytes from one entry to the next. */
	private static byte[] frame(Track[] channels, int[][] spans) {
		byte[] frame = new byte[616];
		for (int[] span : spans) {
			for (int k = 0; k < span[1]; k++) {
				int channel = span[0] + k, at = span[2] + k * span[3];
				frame[at] = (byte) (channel + 1);
				if (channels[channel].post != null) frame[at + 4] = (byte) (channel + 101);
			}
		}
		return frame;
	}

	private static void assertLevels(Track[] channels, int metered) {
		for (int i = 0; i < metered; i++) {
			Track track = channels[i];
			assertEquals(-(i + 1) / 2f, track.pre.getValue(), 1e-4, "pre of " + i);
			if (track.post != null) assertEquals(-(i + 101) / 2f, track.post.getValue(), 1e-4, "post of " + i);
		}
	}

	@Test
	void expressionFrameReachesEveryStripAndReadsTheEntryFlags() throws Exception {
		try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Expression")) {
			Track[] channels = si.console.channels;
			SysexDecoder decoder = (SysexDecoder) si.console.createSceneModel();
			AtomicInteger told = new AtomicInteger();
			decoder.addListener(told::incrementAndGet);

			byte[] frame = frame(channels, new int[][] {{0, 32, 0, 4}, {54, 2, 144, 8}, {32, 22, 160, 4}, {56, 4, 288, 8},
					{60, 9, 476, 4}, {69, 5, 516, 8}, {78, 1, 572, 8}, {79, 1, 580, 4}, {74, 4, 584, 8}});
			decoder.decode(frame);
			assertLevels(channels, 80);
			assertEquals(1, told.get());

			for (int i = 0; i < 4; i++) {
				channels[i].getGate().getEnabled().setValue(true, null);
				channels[i].getDynamics().getEnabled().setValue(true, null);
			}
			channels[2].getGate().inputs.setValue(7f);
			System.arraycopy(new byte[] {40, 0x55, 60, 0x00, 40, 0, 10, 0x11, 40, 0, 0, 0x03, (byte) 0xFF, 0, (byte) 0xFF, 0}, 0, frame, 0, 16);
			decoder.decode(frame);
			assertEquals(-20f, channels[0].pre.getValue(), 1e-4);
			assertEquals(-30f, channels[0].getDynamics().inputs.getValue(), 1e-4);
			assertEquals(0f, channels[0].getGate().inputs.getValue(), 1e-4);
			assertEquals(1f, channels[1].pre.getValue(), 1e-4);
			assertEquals(-5f, channels[1].getDynamics().inputs.getValue(), 1e-4);
			assertEquals(-60f, channels[1].getGate().inputs.getValue(), 1e-4);
			assertEquals(-20f, channels[2].pre.getValue(), 1e-4);
			assertEquals(7f, channels[2].getGate().inputs.getValue(), 1e-4);
			assertEquals(-127.5f, channels[3].pre.getValue(), 1e-4);
			assertEquals(-127.5f, channels[3].getDynamics().inputs.getValue(), 1e-4);
			assertEquals(2, told.get());

			decoder.decode(new byte[615]);
			assertEquals(-20f, channels[0].pre.getValue(), 1e-4);
			assertEquals(2, told.get());
		}
	}

	@Test
	void performerAndImpactFramesFollowTheirModelsBlocks() throws Exception {
		try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Performer")) {
			Track[] channels = si.console.channels;
			SysexDecoder decoder = (SysexDecoder) si.console.createSceneModel();
			decoder.decode(frame(channels, new int[][] {{0, 32, 0, 4}, {64, 4, 128, 8}, {32, 32, 160, 4}, {68, 4, 288, 8},
					{72, 9, 476, 4}, {81, 5, 516, 8}, {90, 1, 572, 8}, {91, 1, 580, 4}, {86, 4, 584, 8}}));
			assertLevels(channels, 92);
		}
		try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Impact")) {
			Track[] channels = si.console.channels;
			SysexDecoder decoder = (SysexDecoder) si.console.createSceneModel();
			decoder.decode(frame(channels, new int[][] {{0, 32, 0, 4}, {32, 4, 128, 8}, {36, 9, 476, 4}, {45, 5, 516, 8},
					{54, 1, 572, 8}, {55, 1, 580, 4}, {50, 4, 584, 8}}));
			assertLevels(channels, 56);
		}
	}
}
