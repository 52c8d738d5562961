package blob.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dnscache.StyleParser;
import org.junit.jupiter.api.Test;

/** A grid table's borders from its theme rule, as GridTable applies them: one border-width sets both line widths, two set the cell spacing (H) then the horizontal lines (V). */
class BorderStyleTest {

	private static String widths(String css) throws Exception {
		BorderStyle style = new BorderStyle();
		style.applyStyle(new StyleParser().parse(css).lookup("grid").values);
		return style.borderWidthH + " " + style.borderWidthV;
	}

	@Test
	void oneOrTwoBorderWidths() throws Exception {
		assertEquals("2.0 3.0", widths(".grid { border-color: #ff8000; border-width: 2px 3px; }"));
		assertEquals("1.0 1.0", widths(".grid { border-color: #ff8000; border-width: 1px; }"));
	}
}
