package blob.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Where a curve segment leaves the EQ graph's box, as shape.ClippedPath cuts it: through the floor or either side. */
class BoundingBoxTest {

	private static String exit(BoundingBox box, float x1, float y1, float x2, float y2) {
		Vector2 at = box.intersectSegment(x1, y1, x2, y2);
		return at.x + " " + at.y;
	}

	@Test
	void segmentsLeaveThroughTheEdgeTheyCross() {
		BoundingBox box = new BoundingBox(0, -10, 30, 20);
		assertEquals("10.0 -10.0", exit(box, 10, 5, 10, -30)); // a low cut falling below the floor
		assertEquals("0.0 5.0", exit(box, 10, 5, -20, 5));
		assertEquals("30.0 5.0", exit(box, 10, 5, 40, 5));
	}
}
