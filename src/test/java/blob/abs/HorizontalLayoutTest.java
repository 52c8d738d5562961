package blob.abs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.geom.Rect;
import blob.ui.Metrics;
import org.junit.jupiter.api.Test;

/** A row of panels: it gives up its gaps before it shrinks its children, and a filling row gives a child with no width the rest; a padded row sits one unit (a pixel at scale 1) and its padding in, and a padded panel of fixed size asks for its margins and spans them. */
class HorizontalLayoutTest {

	private static HorizontalLayout row(int kind, float spacing, float... widths) {
		HorizontalLayout row = new HorizontalLayout(kind, spacing);
		for (float w : widths) {
			HorizontalLayout child = new HorizontalLayout(1, 0);
			child.setPreferredSize(w, 10);
			row.addChild(child);
		}
		row.build();
		return row;
	}

	private static String placed(HorizontalLayout row) {
		StringBuilder text = new StringBuilder();
		for (Object child : row.getChildren()) {
			Rect r = ((HorizontalLayout) child).getBounds();
			text.append(Math.round(r.x)).append('+').append(Math.round(r.width)).append('@').append(Math.round(r.y)).append(' ');
		}
		return text.append(Math.round(row.getBounds().width)).toString();
	}

	@Test
	void rowsTakeInGapsBeforeShrinkingAndFillingRowsStretchTheOpenChild() {
		HorizontalLayout row = row(0, 10, 40, 40, 40);
		assertEquals(140f, row.getBytes().x);
		row.layout(0, 0, 200, 30);
		assertEquals("0+40@10 50+40@10 100+40@10 140", placed(row));
		row.layout(0, 0, 130, 30);
		assertEquals("0+40@10 45+40@10 90+40@10 130", placed(row));
		row.layout(0, 0, 100, 30);
		assertEquals("0+33@10 33+33@10 67+33@10 100", placed(row));

		HorizontalLayout fill = row(2, 5, 20, -1, 10);
		fill.layout(0, 0, 130, 30);
		assertEquals("0+20@10 25+90@10 120+10@10 130", placed(fill));
		HorizontalLayout pair = row(0, 10, 40, 40);
		pair.layout(20, 0, 85, 30); // two panels 5 short, placed 20 in
		assertEquals("20+40@10 65+40@10 85", placed(pair));
	}

	@Test
	void aPaddedRowSitsOneUnitInAndAUnitIsAPixelAtScaleOne() {
		Metrics.setScale(1f);
		HorizontalLayout fill = row(2, 0, -1);
		PaddedNode padded = new PaddedNode(fill);
		padded.padding = 2; // as meter5.MeterGroup pads inside the margins
		padded.build();
		assertEquals("-1.0 16.0", padded.getBytes().x + " " + padded.getBytes().y);
		padded.layout(0, 0, 100, 30);
		assertEquals("3+94@10 94", placed(fill));
	}

	@Test
	void aPaddedPanelOfFixedSizeAsksForItsMarginsAndReportsTheWholeBox() {
		HorizontalLayout button = Panels.item(40, 10);
		PaddedNode padded = new PaddedNode(button).setMargins(3);
		padded.padding = 1;
		padded.build();
		assertEquals("48.0 18.0", padded.getBytes().x + " " + padded.getBytes().y);
		padded.layout(10, 20, 48, 18);
		assertEquals("14,24 40x10 | 10,20 48x18", Panels.placed(button) + " | " + Panels.placed(padded));
	}
}
