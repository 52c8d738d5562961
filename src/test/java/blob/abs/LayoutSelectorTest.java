package blob.abs;

import static blob.abs.Panels.item;
import static blob.abs.Panels.placed;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The shape of a page picks its layout: a wide page lines its panels up in a row with the side panel at the left, a tall one stacks them and puts the side panel on top. */
class LayoutSelectorTest {

	private static String line(LayoutSelector shape) {
		LinearLayout strips = shape.createItem(1, 0, 0); // as screens.MonitorMixerScreen lines up its strips
		HorizontalLayout first = item(20, 20), second = item(20, 20);
		strips.addChild(first);
		strips.addChild(second);
		strips.build().layout(0, 0, 200, 200);
		return placed(first) + " " + placed(second);
	}

	private static String side(LayoutSelector shape, float width, float height) {
		DockLayout page = shape.createDirectional(0, false); // as setup3.DelayPage docks its jump view
		HorizontalLayout jump = item(30, 20);
		page.setLeft(jump);
		page.center = item(-1, -1);
		page.build().layout(0, 0, width, height);
		return placed(jump);
	}

	@Test
	void widePagesLineUpAndTallPagesStack() {
		assertEquals("0,90 20x20 20,90 20x20", line(new LayoutSelector(300, 200)));
		assertEquals("90,0 20x20 90,20 20x20", line(new LayoutSelector(200, 300)));
		assertEquals("0,0 30x200", side(new LayoutSelector(300, 200), 300, 200));
		assertEquals("0,0 200x20", side(new LayoutSelector(200, 300), 200, 300));
	}
}
