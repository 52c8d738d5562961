package blob.assets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;
import org.junit.jupiter.api.Test;

/** The font-size keys of atlas.SpriteAtlas.getGlyph: a size finds the key its font was cached under, and a new size gets one key that is then reused. */
class CategoryRegistryTest {

	@Test
	void eachSizeFindsItsOneKey() {
		Category small = new Category(12, "Small"), large = new Category(16, "Large");
		Map<Category, String> fonts = Map.of(small, "font12", large, "font16");
		CategoryRegistry sizes = new CategoryRegistry();
		sizes.addAll(fonts.keySet());

		assertEquals("font16", fonts.get(sizes.findOrAdd(16, "")));
		Category huge = sizes.findOrAdd(20, "");
		assertSame(huge, sizes.findOrAdd(20, "Huge"));
		assertEquals("", huge.label);
	}
}
