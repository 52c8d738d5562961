package blob.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.color.Color2;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.dnscache.StyleWriter;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

/** Theme colours with alpha: "#rrggbbaa" and rgb(r, g, b, a) lists are read, written as rgb() and read back the same. */
class ColorValueTest {

	@Test
	void translucentColourListsSurviveTheSheet() throws Exception {
		RecordCache sheet = new StyleParser().parse(".meter { fill-color: #ff000080 rgb(0, 128, 255, 0.5); }\n");
		Color2[] fill = (Color2[]) sheet.findFirst("meter").values.getEntry("fill-color").getValue();
		assertEquals("255 0 0 128 | 0 128 255 128", describe(fill));

		StringWriter written = new StringWriter();
		new StyleWriter().writeTo(sheet, written);
		assertTrue(written.toString().contains("fill-color: rgb(255, 0, 0, 0.50) rgb(0, 128, 255, 0.50)"), written.toString());
		Color2[] back = (Color2[]) new StyleParser().parse(written.toString()).findFirst("meter").values.getEntry("fill-color").getValue();
		assertEquals(describe(fill), describe(back));
	}

	private static String describe(Color2[] colors) {
		StringBuilder out = new StringBuilder();
		for (Color2 c : colors) {
			out.append(out.length() > 0 ? " | " : "").append(c.red() + " " + c.green() + " " + c.blue() + " " + (c.packed >>> 24));
		}
		return out.toString();
	}
}
