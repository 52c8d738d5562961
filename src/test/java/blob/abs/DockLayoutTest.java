package blob.abs;

import static blob.abs.Panels.item;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.element.LayoutItem;
import blob.geom.Rect;
import org.junit.jupiter.api.Test;

/** A dock: its bands around the centre in either stack mode, its preferred size, and in shrink mode its one side panel narrowed to keep the centre's minimum width, with the gap and its own bounds kept. */
class DockLayoutTest {

	private static String placed(LayoutItem item) {
		Rect r = item.getBounds();
		return Math.round(r.x) + "+" + Math.round(r.width);
	}

	private static DockLayout shrinkingDock() {
		DockLayout dock = new DockLayout(4);
		dock.shrinkMode = 1;
		dock.minCenterWidth = 50;
		return dock;
	}

	@Test
	void aShrunkSidePanelGivesUpItsGapSoTheCentreStaysInside() {
		DockLayout dock = shrinkingDock();
		HorizontalLayout side = item(90, 20);
		HorizontalLayout centre = item(-1, -1);
		dock.setLeft(side);
		dock.center = centre;
		dock.layout(0, 0, 100, 20);
		assertEquals("0+46 50+50", placed(side) + " " + placed(centre));

		dock = shrinkingDock();
		side = item(90, 20);
		centre = item(-1, -1);
		dock.setRight(side);
		dock.center = centre;
		dock.layout(0, 0, 100, 20);
		assertEquals("0+50 54+46", placed(centre) + " " + placed(side));
	}

	/** Top, bottom and the sides around the centre: top and bottom span the width (stack mode 0) or the sides span the height (1, as coloredit.ParameterPanel). */
	@Test
	void aDockPlacesItsBandsAroundTheCentreInEitherStackMode() {
		String[] got = new String[2];
		for (int mode = 0; mode <= 1; mode++) {
			DockLayout dock = new DockLayout(4);
			dock.stackMode = mode;
			HorizontalLayout top = item(50, 20), bottom = item(50, 10), left = item(30, 50), right = item(40, 50), centre = item(-1, -1);
			dock.setTop(top);
			dock.setBottom(bottom);
			dock.setLeft(left);
			dock.setRight(right);
			dock.center = centre;
			dock.layout(0, 0, 200, 100);
			got[mode] = Panels.placed(top) + " | " + Panels.placed(bottom) + " | " + Panels.placed(left) + " | " + Panels.placed(right) + " | " + Panels.placed(centre);
		}
		assertEquals("0,0 200x20 | 0,90 200x10 | 0,24 30x62 | 160,24 40x62 | 34,24 122x62", got[0]);
		assertEquals("34,0 122x20 | 34,90 122x10 | 0,0 30x100 | 160,0 40x100 | 34,24 122x62", got[1]);
	}

	/** The preferred size (as settingviews.ActionRow asks for it): the items along an axis add up, and a wider or taller cross item wins. */
	@Test
	void thePreferredSizeAddsTheItemsAlongEachAxis() {
		DockLayout dock = new DockLayout(0); // gap 0, so the gaps measure leaves out (as its javadoc says) are not pinned here
		dock.setTop(item(50, 10));
		dock.setBottom(item(200, 12));
		dock.setLeft(item(30, 24));
		dock.setRight(item(30, 30));
		dock.center = item(100, 20);
		dock.computePreferredHeight();
		dock.computePreferredWidth();
		assertEquals("200.0x42.0", dock.getBytes().x + "x" + dock.getBytes().y);
	}
}
