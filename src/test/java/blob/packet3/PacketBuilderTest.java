package blob.packet3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The meter request as wingmeter.RouteController builds it (key mask, tagged offsets, one entry per key), and the name hash that wingremote.OscBridge binds labels by. */
class PacketBuilderTest {

	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
		return b;
	}

	@Test
	void bodyAndFooterCarryTheMaskAndEachEntrysOffsets() {
		PacketBuilder builder = new PacketBuilder();
		builder.addEntries(new PacketBuilder.Entry((63 << 3) & 0x1f8, (byte) 0xA7, 3 - 1, 1)); // route source 0 (sent as 63) to dst 3
		builder.addEntries(new PacketBuilder.Entry(2, (byte) 0xAA, 0, 0)); // spectrum samples
		assertTrue(builder.addEntries(new PacketBuilder.Entry(4, (byte) 0xA6, 0, 2))); // effect grid of two modules
		assertFalse(builder.addEntries(new PacketBuilder.Entry(2, (byte) 0xAA, 0, 0)));
		byte[][] built = builder.build();
		assertArrayEquals(bytes(0xDF, 0xD3, 0xD4, 0, 0, 1, 0xFE, 0xDC, 0xA7, 2, 0xAA, 0xA6, 0, 1, 0xDE, 0xDF, 0xD1), built[0]);
		assertArrayEquals(bytes(0xDF, 0xD3, 0xD4, 0, 0, 1, 0xFE, 0xDF, 0xD1), built[1]);
		builder.removeMatching(2);
		assertArrayEquals(bytes(0xDF, 0xD3, 0xD4, 0, 0, 1, 0xFC, 0xDC, 0xA7, 2, 0xA6, 0, 1, 0xDE, 0xDF, 0xD1), builder.build()[0]);
	}

	@Test
	void nameHashIgnoresCaseAndSpaces() {
		assertEquals(NameHash.hashName("CHNAME"), NameHash.hashName("ch name"));
		assertNotEquals(NameHash.hashName("CHNAME"), NameHash.hashName("CHNAMF"));
	}
}
