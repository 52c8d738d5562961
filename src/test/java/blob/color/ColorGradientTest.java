package blob.color;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Colour ramps (the waterfall's): a stop's own colour at its position, a blend between two stops, the end stops' colours outside them; the picker's hue/saturation/value. */
class ColorGradientTest {

	@Test
	void positionsOutsideTheStopsTakeTheNearestEndColour() {
		Color2 black = Color2.ofRgb(0, 0, 0);
		Color2 red = Color2.ofRgb(255, 40, 30);
		Color2 white = Color2.ofRgb(255, 255, 255);
		ColorGradient ramp = new ColorGradient(new ColorGradient.Stop[] { new ColorGradient.Stop(black, 0f),
				new ColorGradient.Stop(red, 0.87f), new ColorGradient.Stop(white, 1f) });

		assertEquals(black.packed, ramp.colorAt(-0.1f).packed);
		assertEquals(red.packed, ramp.colorAt(0.87f).packed);
		assertEquals(Color2.ofRgb(255, 147, 142).packed, ramp.colorAt(0.935f).packed); // halfway from red to white
		assertEquals(white.packed, ramp.colorAt(1.2f).packed);
	}

	@Test
	void pickerValuesTurnBackIntoTheSameColourInEverySector() {
		int[][] rgb = {{255, 128, 0}, {128, 200, 40}, {0, 255, 128}, {40, 128, 200}, {128, 0, 255}, {255, 0, 128}};
		for (int[] c : rgb) {
			Color2 colour = Color2.ofRgb(c[0], c[1], c[2]);
			assertEquals(colour.packed, HslColor.fromColor(colour).toColor().packed, colour.toString());
		}
		HslColor grey = HslColor.fromColor(Color2.ofRgb(90, 90, 90));
		assertEquals("0.0 0.0", grey.hue + " " + grey.saturation);
	}
}
