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
}
