package blob.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Pixel rectangles: how much of a window lies on a monitor (windows.Window.findBestSnapRect), and clip rectangles compared before two draw layers merge (LayerPolygonSpriteBatch.canMergeWith). */
class IntRectTest {

	@Test
	void overlapIsTheShareOfTheSmallerRectangle() {
		IntRect monitor = new IntRect(0, 0, 1920, 1080);
		assertEquals(1f, monitor.overlapRatio(new IntRect(100, 100, 800, 600)));
		assertEquals(0.125f, monitor.overlapRatio(new IntRect(1820, 0, 800, 600)));
		assertEquals(0.875f, new IntRect(1920, 0, 1920, 1080).overlapRatio(new IntRect(1820, 0, 800, 600)));
		assertFalse(monitor.overlapRatio(new IntRect(-900, -700, 800, 600)) > 0); // off to the upper left: no share
	}

	@Test
	void clipsAreTheSameOnlyWhenAllFourMatch() {
		IntRect clip = new IntRect(10, 20, 300, 400);
		assertTrue(clip.isSameAs(new IntRect(10, 20, 300, 400)));
		assertFalse(clip.isSameAs(new IntRect(Integer.MIN_VALUE, 20, 300, 400)));
		assertFalse(clip.isSameAs(new IntRect(10, 21, 300, 400)));
		assertFalse(clip.isSameAs(new IntRect(10, 20, 301, 400)));
		assertFalse(clip.isSameAs(new IntRect(10, 20, 300, 401)));
	}
}
