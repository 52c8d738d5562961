package blob.midi4;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.midi.MidiReceiver;
import blob.util.IntCursor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** MIDI parameter numbers: CC 101/100 (RPN) and 99/98 (NRPN) pick a 14-bit parameter, CC 6/38 set its 14-bit value, sent on CC 38; short messages and sysex as 32-bit packet words. */
class RpnHandlerTest {

	@Test
	void dataEntryReachesTheSelectedRpnOrNrpn() {
		List<String> got = new ArrayList<>();
		MidiReceiver receiver = (MidiReceiver) Proxy.newProxyInstance(MidiReceiver.class.getClassLoader(),
				new Class<?>[] {MidiReceiver.class}, (p, m, args) -> got.add(m.getName() + Arrays.toString(args)));
		RpnHandler rpn = new RpnHandler(receiver);
		int[][] controls = {
				{101, 0x3D}, {100, 2}, {6, 2}, {38, 0},   // RPN 0x1E82 (61, 2): 2*128
				{98, 0x34}, {99, 0x24}, {6, 1}, {38, 5},  // NRPN 0x1234, low byte first: 1*128 + 5
				{7, 100}, {38, 7},                        // a volume change between; a new low byte only
				{98, 0x35}, {38, 1},                      // the next NRPN by its low byte only
		};
		for (int[] cc : controls) {
			rpn.handleControlChange(3, cc[0], cc[1]);
		}

		assertEquals(List.of("onRpn[3, 7810, 256]", "onNrpn[3, 4660, 133]", "onNrpn[3, 4660, 135]", "onNrpn[3, 4661, 129]"), got);
	}

	@Test
	void shortMessagesAndSysexTravelAsPacketWords() {
		assertEquals(0x20913C64, MidiPacker.packShortMessage(0x91, 60, 100)); // note on as device.IntPacketSender sends it

		IntCursor words = new IntCursor(); // as MidiStreamParser hands sysex packets on: cursor on the first word
		words.reset(new int[] {0x30047E7F, 0x06010000, 0x30027D01, 0}, 4); // 4 bytes, then 2 in the first word only
		assertArrayEquals(new byte[] {0x7E, 0x7F, 6, 1}, MidiPacker.readBytes(words, 4));
		assertArrayEquals(new byte[] {0x7D, 1}, MidiPacker.readBytes(words, 2));
	}
}
