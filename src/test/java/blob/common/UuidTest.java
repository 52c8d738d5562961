package blob.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Console model ids: the 16 GUID-order bytes of a discovery beacon give the same id as its text form. */
class UuidTest {

	@Test
	void beaconBytesMatchTheModelIdText() {
		byte[] beacon = {0x3B, 0x35, (byte) 0x8B, (byte) 0x9E, 0x64, (byte) 0xAF, (byte) 0xBC, 0x41,
				(byte) 0xA8, 0x3B, 0x73, 0x4F, (byte) 0xE7, (byte) 0xE8, 0x53, 0x27};
		assertEquals(Uuid.parse("9E8B353B-AF64-41BC-A83B-734FE7E85327"), Uuid.fromBytes(beacon));
		assertNotEquals(Uuid.parse("9E8B353B-AF64-41BC-A83B-734FE7E85328"), Uuid.fromBytes(beacon)); // another model
		assertNull(Uuid.fromBytes(new byte[15]));
	}
}
