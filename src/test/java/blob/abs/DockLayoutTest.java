package blob.abs;

import static blob.abs.Panels.item;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.element.LayoutItem;
import blob.geom.Rect;
import org.junit.jupiter.api.Test;

/** A dock in shrink mode narrows its one side panel to keep the centre's minimum width, and keeps the gap and its own bounds while doing so. */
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
}
