package blob.dnscache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** Theme style sheets: rules with shared selectors and state suffixes are read, written back and read again the same. */
class StyleParserTest {

	@Test
	void sheetIsReadWrittenAndReadBackTheSame() throws Exception {
		String css = "/* buttons */\n.button.primary, .knob {\n\tpadding: 4px 6px;\n\tborder-color: #ff8000;\n}\n"
				+ ".button.primary:down { padding: 2px; }\n";
		RecordCache sheet = new StyleParser().parse(css);

		assertEquals(2, sheet.records.size());
		assertArrayEquals(new float[] {4f, 6f}, sheet.lookup("button primary").values.getFloats("padding"));
		assertEquals(2f, sheet.findFirst("button primary").valuesFor(":down").getFloat("padding"));
		assertEquals(6f, sheet.findFirst("knob").values.getFloats("padding")[1]);

		StringWriter written = new StringWriter();
		new StyleWriter().writeTo(sheet, written);
		assertTrue(written.toString().contains(".button.primary:down {"));
		assertTrue(written.toString().contains("#ff8000"));
		StringWriter rewritten = new StringWriter();
		new StyleWriter().writeTo(new StyleParser().parse(written.toString()), rewritten);
		assertEquals(written.toString(), rewritten.toString());
	}

	/** A widget's style gathers every rule whose classes it has, later rules winning; a top-level key taken over replaces the same key in earlier states. */
	@Test
	void lookupCascadesMatchingRulesInOrder() throws Exception {
		RecordCache sheet = new StyleParser().parse(".button { padding: 1px; margin: 3px; }\n.button:down { padding: 0px; }\n"
				+ ".button.primary { padding: 4px; }\n.button.primary:down { margin: 5px; }\n.knob { margin: 9px; }\n");
		RecordCache.Record primary = sheet.lookup("primary button");
		assertEquals("4.0 3.0 4.0 5.0", primary.values.getFloat("padding") + " " + primary.values.getFloat("margin") + " " + primary.valuesFor(":down").getFloat("padding")
				+ " " + primary.valuesFor(":down").getFloat("margin"));
		assertEquals("1.0 0.0", sheet.lookup("button").values.getFloat("padding") + " " + sheet.lookup("button").valuesFor(":down").getFloat("padding"));
	}
}
