package blob.ip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A slot's capacity from the type byte that DeviceSettings reads per slot, as rack3.RackModule lists its tracks: letter, counts and the weight of tracks it spans. */
class ChannelInfoTest {

	private static String capacity(int type, int position) {
		ChannelInfo info = new ChannelInfo(type, position);
		return info.getLabel() + " in" + info.inputs + " out" + info.outputs + " counts" + info.counts + " levels" + info.levels + " w" + info.weight;
	}

	@Test
	void typeCodeGivesTheSlotsTrackCounts() {
		assertEquals("A in0 out8 counts0 levels0 w8", capacity(3, 0));
		assertEquals("B in8 out0 counts0 levels0 w8", capacity(254, 1));
		assertEquals("C in0 out0 counts8 levels4 w12", capacity(40, 2));
		assertEquals("D in0 out0 counts0 levels8 w8", capacity(33, 3));
		assertEquals("E in0 out0 counts0 levels0 w0", capacity(46, 4));
		assertEquals("F in0 out0 counts0 levels0 w8", capacity(99, 5));
	}
}
