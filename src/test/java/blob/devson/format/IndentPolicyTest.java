package blob.devson.format;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import org.junit.jupiter.api.Test;

/** Layout of written devson text: files get one tab per nesting level and a line per member, arrays inline; the remote view link (applink.ViewPeer) sends the same document on one line. */
class IndentPolicyTest {

	@Test
	void filesAreIndentedAndTheViewLinkIsOneLine() {
		JsonObject doc = new JsonObject().putObject("bus", new JsonObject().putIntArray("ch", new int[] {2, 5}));

		JsonParser file = new JsonParser();
		JsonParser link = new JsonParser();
		link.separator = new CompactIndent();

		assertEquals("{\n\t\"bus\":{\n\t\t\"ch\":[2,5]\n\t}\n}", file.serialize(doc));
		assertEquals("{\"bus\":{\"ch\":[2,5]}}", link.serialize(doc));
	}
}
