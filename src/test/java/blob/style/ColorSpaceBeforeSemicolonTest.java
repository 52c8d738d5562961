package blob.style;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.color.Color2;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import org.junit.jupiter.api.Test;

/** A theme colour written with a space before its semicolon is read as that one colour, not as a two-colour gradient. */
class ColorSpaceBeforeSemicolonTest {

	@Test
	void trailingSpaceAddsNoSecondColour() throws Exception {
		RecordCache sheet = new StyleParser().parse(".knob { border-color: #c08040 ; }\n");
		Color2[] border = (Color2[]) sheet.findFirst("knob").values.getEntry("border-color").getValue();
		assertEquals(1, border.length);
		assertEquals("192 128 64 255", border[0].red() + " " + border[0].green() + " " + border[0].blue() + " " + (border[0].packed >>> 24));
	}
}
