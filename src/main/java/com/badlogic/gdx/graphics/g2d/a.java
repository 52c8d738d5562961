package com.badlogic.gdx.graphics.g2d;

/**
 * The libGDX fork's BitmapFontCache (libGDX {@link BitmapFontCache}): the glyph quads of a laid
 * out text in a font, drawn page by page through the fork's batch.
 */
public class a {
	private final c font;
	private final BitmapFontCache cache;

	public a(c font) {
		this.font = font;
		this.cache = new BitmapFontCache(font, font.usesIntegerPositions());
	}

	/** setText(layout, x, y): replaces the cached text with the given layout at x, y. */
	public final void a(GlyphLayout layout, float x, float y) {
		cache.setText(layout, x, y);
	}

	/** draw(batch) */
	public final void a(b batch) {
		for (int page = 0; page < font.b.size; page++) {
			int count = cache.getVertexCount(page);
			if (count > 0) {
				batch.a(font.b.get(page).getTexture(), cache.getVertices(page), 0, count);
			}
		}
	}
}
