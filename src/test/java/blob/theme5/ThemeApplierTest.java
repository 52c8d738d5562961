package blob.theme5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.color.Color2;
import blob.dnscache.RecordCache;
import blob.theme.impl.DarkTheme;
import blob.theme2.LegacyTheme;
import org.junit.jupiter.api.Test;

/** A theme stored in the old format is read back and its colours are put into the style records they belong to. */
class ThemeApplierTest {

	@Test
	void storedOldThemeColoursReachTheirStyleRecords() throws Exception {
		LegacyTheme stored = new LegacyTheme(new DarkTheme());
		stored.text = Color2.ofRgb(1, 2, 3);
		stored.buttonRed.activeState.background = Color2.ofRgb(200, 0, 9);
		LegacyTheme theme = new LegacyTheme(new DarkTheme());
		theme.save(stored.load(), true);

		RecordCache sheet = new RecordCache();
		for (String s : ("top-nav,menu-item,menu-item enabled,area,popup,popup menu-item,popup menu-item enabled,table,"
				+ "input,button,button enabled,fader,red,red enabled,button mute,button mute enabled,yellow,yellow enabled,"
				+ "button solo,button solo enabled,area fader,area fader enabled,meter,knob,diagram,diagram enabled,"
				+ "selection-grid,label,root,popup overlay,indicator,indicator enabled,slider,slider enabled,scrollbar").split(","))
			sheet.records.add(new RecordCache.Record(s.split(" ")));
		new ThemeApplier().applyTheme(theme, sheet);

		assertEquals(Color2.ofRgb(1, 2, 3).packed, color(sheet, "label", "color"));
		assertEquals(Color2.ofRgb(200, 0, 9).packed, color(sheet, "button mute enabled", "background-color"));
		assertEquals(Color2.ofRgb(66, 226, 249).packed, color(sheet, "knob", "color"));
	}

	private static int color(RecordCache sheet, String selector, String key) {
		return ((Color2[]) sheet.findFirst(selector).values.getEntry(key).getValue())[0].packed;
	}
}
