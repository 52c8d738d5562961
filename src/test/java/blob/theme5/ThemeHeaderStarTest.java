package blob.theme5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import blob.devson.JsonObject;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.dnscache.StyleWriter;
import org.junit.jupiter.api.Test;

/** A stored theme's header comment is read back whole when the theme's name holds a star. */
class ThemeHeaderStarTest {

	@Test
	void headerWithStarInNameReadsBack() throws Exception {
		JsonObject meta = new JsonObject();
		meta.putString("name", "Dark*Blue/2");
		RecordCache sheet = new RecordCache();
		sheet.records.add(new RecordCache.Record("root"));
		sheet.records.get(0).domain = ThemeHeader.format(meta);
		StringWriter written = new StringWriter();
		new StyleWriter().writeTo(sheet, written);

		StyleParser parser = new StyleParser();
		parser.maxRules = 1;
		parser.strict = true;
		RecordCache read = parser.parse(written.toString());

		assertEquals("Dark*Blue/2", ThemeHeader.parse(read.records.get(0).domain).getString("name", null));
	}
}
