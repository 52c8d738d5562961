package blob.dnscache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.style.VarValue;
import java.io.StringWriter;
import java.util.List;
import java.util.Set;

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

	/** A theme is saved as what it changes in its base theme, as theme5.ThemeStore writes it: changed keys and new states or rules stay, unchanged ones go. */
	@Test
	void savedThemeKeepsOnlyWhatDiffersFromItsBase() throws Exception {
		RecordCache base = new StyleParser().parse(".button { padding: 1px; border-color: #ff0000; }\n.button:down { padding: 0px; }\n"
				+ ".knob { margin: 9px; }\n.label { color: #ffffff; }\n");
		RecordCache edited = new StyleParser().parse(".button { padding: 1px; border-color: #00ff00; }\n.button:down { padding: 0px; }\n"
				+ ".button:hover { padding: 2px; }\n.knob { margin: 9px; }\n.fader { margin: 3px; }\n");
		RecordCache saved = base.merge(edited);

		assertEquals(2, saved.records.size());
		RecordCache.Record button = saved.findFirst("button");
		assertEquals(Set.of("border-color"), button.values.entries.keySet());
		assertEquals(List.of(":hover"), List.of(button.children.get(0).name));
		assertEquals(1, button.children.size());
		assertEquals(2f, button.valuesFor(":hover").getFloat("padding"));
		assertNull(saved.findFirst("knob"));
		assertEquals(3f, saved.findFirst("fader").values.getFloat("margin"));
	}

	/** A layout's own styles, as page.LayoutManager adds them after the theme: they cascade over the theme's rules, and the theme editor finds them by their selector. */
	@Test
	void layoutStylesCascadeAfterTheTheme() throws Exception {
		RecordCache sheet = new StyleParser().parse(".button { padding: 1px; margin: 3px; }\n");
		RecordCache.Record custom = new StyleParser().parse(".strip7.button { padding: 8px; }\n").records.get(0);
		sheet.extraRecords.add(custom);

		RecordCache.Record strip = sheet.lookup("button strip7");
		assertEquals("8.0 3.0", strip.values.getFloat("padding") + " " + strip.values.getFloat("margin"));
		assertEquals(1f, sheet.lookup("button").values.getFloat("padding"));
		assertSame(custom, sheet.findFirst("button strip7"));
		assertNull(sheet.findFirst("strip7"));
	}

	/** A style taken from the theme for a layout, as page.StyleSheetEntry.addRule copies it: a variable is replaced by its colour, so the saved style keeps that colour. */
	@Test
	void copiedStyleKeepsTheColourOfItsVariable() throws Exception {
		RecordCache sheet = new StyleParser().parse(".root { accent-color: #c86428; }\n.popup { border-color: var(accent-color); }\n");
		RecordCache.Values copy = sheet.lookup("popup").values.copy();
		copy.unwrapAliases();
		assertFalse(copy.getEntry("border-color") instanceof VarValue);
		assertEquals("c86428ff", copy.getFirstItem("border-color").toString());
	}

	/** A comment between the class names of a selector leaves the selector whole. */
	@Test
	void commentInsideSelectorKeepsItsClasses() throws Exception {
		RecordCache sheet = new StyleParser().parse(".button/* primary */.primary { padding: 4px; }\n");
		assertEquals(4f, sheet.findFirst("button primary").values.getFloat("padding"));
	}
}
