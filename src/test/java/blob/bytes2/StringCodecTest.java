package blob.bytes2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** JSON strings as devson.DevsonCodec writes them and json.RawData reads them back: quotes, backslashes, white space and other control characters are escaped and restored. */
class StringCodecTest {

	@Test
	void escapedTextComesBackUnchanged() {
		String text = "Vox \"lead\"\u0001\\2\ttab\fff\rcr\bbs\nnl";

		String written = StringCodec.escape(text);

		assertEquals("\"Vox \\\"lead\\\"\\u0001\\\\2\\ttab\\fff\\rcr\\bbs\\nnl\"", written);
		assertEquals(text, StringCodec.unescape(written.substring(1, written.length() - 1)));
	}
}
