package blob.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.dnscache.StyleWriter;
import blob.graphics.Color2;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

/** A theme gradient of a translucent colour keeps that colour's alpha in its darkened stops, as a box reads them. */
class GradientAlphaTest {

	@Test
	void darkenedStopsKeepTheBaseAlpha() throws Exception {
		RecordCache sheet = new StyleParser().parse(".popup { background-color: gradient(rgb(200, 100, 40, 0.5), 0.5); }\n");
		Color2[] stops = sheet.lookup("popup").values.getItems("background-color");
		StringBuilder out = new StringBuilder();
		for (Color2 c : stops) {
			out.append(out.length() > 0 ? " | " : "").append(c.red() + " " + c.green() + " " + c.blue() + " " + Math.round(c.a * 255));
		}
		assertEquals("200 100 40 128 | 200 100 40 128 | 100 50 20 128 | 100 50 20 128", out.toString());
	}

	/** A saved theme keeps the gradient as its colour and intensity, so the theme editor can still change them, and it reads back to the same stops. */
	@Test
	void gradientIsSavedAsWrittenAndReadsBackAlike() throws Exception {
		RecordCache sheet = new StyleParser().parse(".popup { background-color: gradient(#c86428, 0.5); }\n");
		StringWriter written = new StringWriter();
		new StyleWriter().writeTo(sheet, written);
		assertTrue(written.toString().contains("background-color: gradient(#c86428, 0.50)"), written.toString());
		Color2[] stops = new StyleParser().parse(written.toString()).lookup("popup").values.getItems("background-color");
		assertEquals(4, stops.length);
		assertEquals(sheet.lookup("popup").values.getItems("background-color")[2].toIntBits(), stops[2].toIntBits());
	}

	/** A copied gradient, as the theme editor copies a value before it edits it, keeps its colour and intensity. */
	@Test
	void copiedGradientStaysAGradient() throws Exception {
		RecordCache sheet = new StyleParser().parse(".popup { background-color: gradient(#c86428, 0.5); }\n");
		StringWriter written = new StringWriter();
		sheet.findFirst("popup").values.getEntry("background-color").copy().writeTo(written);
		assertEquals("gradient(#c86428, 0.50)", written.toString());
	}
}
