package blob.abs;

import static blob.abs.Panels.item;
import static blob.abs.Panels.placed;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A column of panels: it stacks them downwards with its spacing between, centres each across, and takes the height of what it holds and the width of its widest panel. */
class ColumnLayoutTest {

	@Test
	void aColumnStacksItsPanelsDownwardsAndCentresThemAcross() {
		ColumnLayout rows = new ColumnLayout(0, 5); // as editor.ReGainSettingsPanel stacks its rows
		HorizontalLayout narrow = item(30, 10);
		HorizontalLayout wide = item(50, 20);
		rows.addChild(narrow);
		rows.addChild(wide);
		rows.build();
		assertEquals("50.0 35.0", rows.getBytes().x + " " + rows.getBytes().y);
		rows.layout(0, 0, 100, 200);
		assertEquals("35,0 30x10 | 25,15 50x20 | 0,0 100x35", placed(narrow) + " | " + placed(wide) + " | " + placed(rows));
	}
}
