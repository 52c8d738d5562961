package blob.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;
import org.junit.jupiter.api.Test;

/** Tints as the batch draws them: a Color2 packs to the same vertex colour as libGDX's Color (the batch's other setColor), hex constants read RRGGBBAA, and components clamp to 0..1 before tinting. */
class Color2Test {

	@Test
	void tintPacksToTheBatchVertexColour() {
		Color2 tint = new Color2(0.6f, 0.5f, 0.25f, 0.8f);
		assertEquals(Color.toFloatBits(153, 127, 63, 204), tint.toFloatBits()); // LayerPolygonSpriteBatch.setColor(r, g, b, a)
		assertEquals("ffa500ff", Color2.ORANGE.toString());

		Color2 faded = new Color2(2f, 0.5f, -1f, 1f).multiply(new Color2(0.5f, 4f, 1f, 0.5f));
		assertEquals("7f7f007f", faded.toString());
	}
}
