package blob.abs;

import blob.element.LayoutItem;
import blob.geom.Rect;

/** Leaf panels for the layout tests: a panel of a preferred size, and the bounds a layout gave one. */
final class Panels {

	private Panels() {
	}

	static HorizontalLayout item(float width, float height) {
		HorizontalLayout item = new HorizontalLayout(1, 0);
		item.setPreferredSize(width, height);
		return item;
	}

	static String placed(LayoutItem item) {
		Rect r = item.getBounds();
		return Math.round(r.x) + "," + Math.round(r.y) + " " + Math.round(r.width) + "x" + Math.round(r.height);
	}
}
