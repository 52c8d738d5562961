package blob.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Bit helpers as their callers use them: flags set and cleared one at a time, show-mode bit pairs packed and spread, and the top bit of zero. */
class BitUtilsTest {

	@Test
	void flagsAreSetAndClearedOneAtATime() {
		// As strip4.StatusNotifier collects link flags per channel and nodes2.Node2 hides a value.
		assertEquals(0b1011, BitUtils.setBit(0b1010, 0, true));
		assertEquals(0b1000, BitUtils.setBit(0b1010, 1, false));
		assertEquals(0b0100, BitUtils.setMask(0b0101, 0b11, false));
		assertEquals(0b0111, BitUtils.setMask(0b0101, 2, true));
	}

	@Test
	void showModePairsArePackedAndSpreadBack() {
		// As ks.CueControls decodes and encodes the show mode: one bit per stored pair.
		assertEquals(0b1100, BitUtils.spreadBits(0b10));
		assertEquals(0b10, BitUtils.compressEvenBits(0b1110)); // only the even bit of a pair counts
		assertEquals(0xFFFF, BitUtils.compressEvenBits(BitUtils.spreadBits(0xFFFF)));
	}

	@Test
	void zeroHasItsTopBitAtZero() {
		// So codec2.VarIntCodec and BigEndian.encodeMinimal still give a zero one byte.
		assertEquals(0, BitUtils.highestSetBit(0));
		assertEquals(7, BitUtils.highestSetBit(0x80));
	}
}
