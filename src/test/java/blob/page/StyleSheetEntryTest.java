package blob.page;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import org.junit.jupiter.api.Test;

/** A layout's theme as page.LayoutManager saves and loads it: its fields under their file keys, its rules as CSS text under the theme's own selector. */
class StyleSheetEntryTest {

	@Test
	void themeIsSavedAndLoadedBackWithItsRules() throws Exception {
		RecordCache sheet = new StyleParser().parse(".button { padding: 4px; border-color: #ff8000; }\n.button:down { padding: 2px; }\n");
		StyleSheetEntry theme = new StyleSheetEntry("Big buttons", "theme1");
		theme.type = "button";
		theme.addRule(sheet.lookup("button"), "enabled"); // as panel.ButtonControl adds its enabled rule

		JsonObject saved = theme.save();
		assertEquals("button theme1", saved.getString("thType", null) + " " + saved.getString("cssSel", null));
		StyleSheetEntry loaded = new StyleSheetEntry();
		loaded.load(saved);

		assertEquals("button Big buttons theme1 1", loaded.type + " " + loaded.name + " " + loaded.cssSelector + " " + loaded.rules.size());
		RecordCache.Record rule = loaded.rules.get(0);
		assertEquals("enabled theme1", rule.joinLabels());
		assertEquals("4.0 2.0 ff8000ff", rule.values.getFloat("padding") + " " + rule.valuesFor(":down").getFloat("padding") + " " + rule.values.getFirstItem("border-color"));
	}
}
