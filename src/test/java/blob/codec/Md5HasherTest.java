package blob.codec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/** The MD5 digest that param.PacketHandler sends with a property value (the standard digest the console checks), and the layout lock's stored password, which page.LayoutSettings compares by hash. */
class Md5HasherTest {

	@Test
	void digestIsStandardMd5AndPasswordsCompareByHash() {
		assertArrayEquals(HexFormat.of().parseHex("900150983cd24fb0d6963f7d28e17f72"), Md5Hasher.md5("abc".getBytes(StandardCharsets.UTF_8)));

		assertEquals(Md5Hasher.hashString("stage left"), Md5Hasher.hashString("stage left"));
		assertNotEquals(Md5Hasher.hashString("stage left"), Md5Hasher.hashString("Stage left"));
	}
}
