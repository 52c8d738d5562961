package blob.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.color.Color2;
import org.junit.jupiter.api.Test;

/** A chosen colour goes to the nearest palette colour: hue first, then saturation, the plain distance only breaking ties. */
class NearestPointFinderTest {

	@Test
	void coloursGoToTheNearestPaletteEntry() {
		Color2[] palette = {rgb(0, 0, 0), rgb(255, 0, 0), rgb(0, 255, 0), rgb(255, 255, 0),
				rgb(0, 0, 255), rgb(255, 0, 255), rgb(0, 255, 255), rgb(255, 255, 255)};
		int[][] chosen = {{120, 20, 20}, {255, 255, 150}, {200, 200, 200}}; // saturation, hue, then distance decides
		StringBuilder got = new StringBuilder();
		for (int[] c : chosen) {
			got.append(NearestPointFinder.findNearest(palette, rgb(c[0], c[1], c[2])));
		}
		assertEquals("137", got.toString());
	}

	private static Color2 rgb(int r, int g, int b) {
		return Color2.ofRgb(r, g, b);
	}
}
