package blob.abs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.element.LayoutItem;
import blob.geom.Rect;
import org.junit.jupiter.api.Test;

/** A column of panels: it stacks them downwards with its spacing between, centres each across, and takes the height of what it holds and the width of its widest panel. */
class ColumnLayoutTest {

	private static HorizontalLayout item(float width, float height) {
		HorizontalLayout item = new HorizontalLayout(1, 0);
		item.setPreferredSize(width, height);
		return item;
	}

	private static String placed(LayoutItem item) {
		Rect r = item.getBounds();
		return Math.round(r.x) + "," + Math.round(r.y) + " " + Math.round(r.width) + "x" + Math.round(r.height);
	}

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
