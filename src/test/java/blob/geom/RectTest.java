package blob.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The layout editor's selection box (align.CanvasEditor): a box dragged up and to the left is normalized to the same span, then picks points on its edges and the items it overlaps. */
class RectTest {

	@Test
	void boxDraggedBackwardsCoversTheSameSpan() {
		Rect box = new Rect(5, 8, -3, -7);
		box.normalize();

		assertEquals("2.0 1.0 3.0 7.0", box.x + " " + box.y + " " + box.width + " " + box.height);
		assertTrue(box.contains(2, 1));
		assertTrue(box.contains(5, 8));
		assertFalse(box.contains(5.1f, 4));
		assertTrue(box.overlaps(new Rect(4.5f, 7, 3, 3)));
		assertFalse(box.overlaps(new Rect(6, 0, 1, 1)));
	}
}
