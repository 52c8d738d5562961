package blob.memorylayout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The Si Compact's channel layout (MemoryLayout, the model its engine builds on connect): the blocks start where its own counts put them (32 inputs, 4 stereo inputs, 14 mixes, 4 matrices, then LR), so its strips follow them and the master is the LR strip. */
class MemoryLayoutTest {

	@Test
	void blocksFollowTheCompactsCounts() throws Exception {
		try (OfflineConsoles si = OfflineConsoles.connect(OfflineConsoles.SI, "Si Compact")) {
			Track[] tracks = si.console.channels;
			assertEquals(56, tracks.length);
			List<String> got = new ArrayList<>();
			for (int i : new int[] {31, 32, 36, 49, 50, 54, 55}) {
				got.add(tracks[i].getName().getValueOrDefault());
			}
			assertEquals(List.of("CH 32", "ST 01", "Mix 01", "Mix 14", "Mtx 01", "LR", "Mono"), got);
			assertSame(tracks[54], si.console.getMaster());
		}
	}
}
