package blob.abs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.element.LayoutItem;
import blob.geom.Rect;
import blob.ui.Metrics;
import org.junit.jupiter.api.Test;

/** A flow of buttons: it breaks them into rows that fit the width and stacks the rows; packed rows keep one gap, even rows share their spare width around their buttons. */
class FlowLayoutTest {

	private static FlowLayout flow(FlowLayout flow, HorizontalLayout... buttons) {
		for (HorizontalLayout button : buttons) {
			button.setPreferredSize(40, 10);
			flow.addChild(button);
		}
		return flow;
	}

	private static String placed(LayoutItem item) {
		Rect r = item.getBounds();
		return Math.round(r.x) + "," + Math.round(r.y);
	}

	@Test
	void aPackedFlowBreaksIntoRowsThatFitTheWidth() {
		Metrics.setScale(1f);
		HorizontalLayout a = new HorizontalLayout(1, 0), b = new HorizontalLayout(1, 0), c = new HorizontalLayout(1, 0);
		FlowLayout menu = flow(new FlowLayout(0), a, b, c); // as menu3.PopupMenu lays out its items
		menu.fillMode = 0;
		menu.horizontalGap = 4;
		menu.verticalGap = 6;
		menu.splitIntoRows(100);
		assertEquals("84.0 26.0", menu.getBytes().x + " " + menu.getBytes().y);
		menu.layout(0, 0, 100, 50);
		assertEquals("0,0 52,0 0,16", placed(a) + " " + placed(b) + " " + placed(c));
	}

	@Test
	void evenRowsShareTheirSpareWidthAroundTheirButtons() {
		HorizontalLayout a = new HorizontalLayout(1, 0), b = new HorizontalLayout(1, 0), c = new HorizontalLayout(1, 0);
		FlowLayout list = flow(new FlowLayout(2), a, b, c); // as editor.ModelListPanel lays out its labels
		list.verticalGap = 6;
		list.build().layout(0, 0, 100, 50);
		assertEquals("7,0 53,0 30,16", placed(a) + " " + placed(b) + " " + placed(c));
	}

	@Test
	void aRowOfOneButtonAsWideAsTheFlowKeepsTheOtherRowsSpaced() {
		Metrics.setScale(1f);
		HorizontalLayout a = new HorizontalLayout(1, 0), b = new HorizontalLayout(1, 0), wide = new HorizontalLayout(1, 0);
		FlowLayout menu = flow(new FlowLayout(0), a, b);
		wide.setPreferredSize(84, 10);
		menu.addChild(wide);
		menu.fillMode = 0;
		menu.horizontalGap = 4;
		menu.layout(0, 0, 84, 50);
		assertEquals(44f, b.getBounds().x); // the wide button's row has no spare width to share
	}
}
