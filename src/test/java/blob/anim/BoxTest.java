package blob.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.graphics.Color2;
import blob.ui.Metrics;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A themed box takes its corner colours, border and corner radii from its style rule, sized by the UI scale; a missing corner copies the opposite one. */
class BoxTest {

	@Test
	void styleRuleGivesCornerColoursBorderAndRadii() throws Exception {
		RecordCache sheet = new StyleParser().parse(".panel { background-color: #ff0000ff #0000ffff; border-color: #00ff00ff; border-width: 1px; border-radius: 4px 8px; }");
		Metrics.setScale(2f);
		Box box = new Box();
		box.applyStyle(sheet.lookup("panel").values);

		float red = Color2.RED.toFloatBits(), blue = Color2.BLUE.toFloatBits();
		assertEquals(List.of(red, blue, red, blue), List.of(box.colorBottomLeft, box.colorBottomRight, box.colorTopRight, box.colorTopLeft));
		assertEquals(Color2.GREEN.toFloatBits(), box.borderColor);
		assertEquals(2f, box.borderWidth);
		assertEquals(List.of(8f, 16f, 8f, 16f), List.of(box.radiusTopLeft, box.radiusTopRight, box.radiusBottomRight, box.radiusBottomLeft));

		box.applyStyle(new StyleParser().parse(".three { border-radius: 2px 4px 6px; }").lookup("three").values);
		assertEquals(List.of(4f, 8f, 12f, 8f), List.of(box.radiusTopLeft, box.radiusTopRight, box.radiusBottomRight, box.radiusBottomLeft));
		Metrics.setScale(1f); // back to the default, which the tests after this one assume
	}

	@Test
	void oneThreeOrFourStyleValuesFillTheCorners() throws Exception {
		RecordCache sheet = new StyleParser().parse(".one { background-color: #ff0000ff; border-radius: 3px; }"
				+ " .three { background-color: #ff0000ff #0000ffff #00ff00ff; }"
				+ " .four { background-color: #ff0000ff #0000ffff #00ff00ff #ffffffff; border-radius: 1px 2px 3px 4px; }");
		float red = Color2.RED.toFloatBits(), blue = Color2.BLUE.toFloatBits(), green = Color2.GREEN.toFloatBits();
		Box box = new Box();
		box.applyStyle(sheet.lookup("one").values);
		assertEquals(List.of(red, red, red, red), List.of(box.colorBottomLeft, box.colorBottomRight, box.colorTopRight, box.colorTopLeft));
		assertEquals(List.of(3f, 3f, 3f, 3f), List.of(box.radiusTopLeft, box.radiusTopRight, box.radiusBottomRight, box.radiusBottomLeft));

		box.applyStyle(sheet.lookup("three").values);
		assertEquals(List.of(red, blue, red, green), List.of(box.colorBottomLeft, box.colorBottomRight, box.colorTopRight, box.colorTopLeft));
		assertEquals(List.of(0f, 0f, 0f, 0f), List.of(box.radiusTopLeft, box.radiusTopRight, box.radiusBottomRight, box.radiusBottomLeft));

		box.applyStyle(sheet.lookup("four").values);
		assertEquals(List.of(red, blue, green, Color2.WHITE.toFloatBits()), List.of(box.colorBottomLeft, box.colorBottomRight, box.colorTopRight, box.colorTopLeft));
		assertEquals(List.of(1f, 2f, 3f, 4f), List.of(box.radiusTopLeft, box.radiusTopRight, box.radiusBottomRight, box.radiusBottomLeft));
	}

	@Test
	void aLaidOutBoxSnapsToWholePixels() {
		Box box = new Box();
		box.layout(10.6f, 2.4f, 99.5f, 20.2f); // as widget2.DataWidget lays out its fader
		assertEquals(List.of(11f, 2f, 100f, 20f), List.of(box.x, box.y, box.width, box.height));
	}
}
