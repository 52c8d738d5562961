package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for the libGDX fork's renamed BitmapFont: libGDX's {@link BitmapFont} with its data in
 * a, its page regions in b, whether it draws at integer positions in d and whether it owns its
 * textures in e.
 */
public class c extends BitmapFont {
	public final BitmapFontData a;
	public final Array<TextureRegion> b;
	public final boolean d;
	public boolean e;

	public c(BitmapFontData data, Array<TextureRegion> regions, boolean integer) {
		super(data, regions, integer);
		this.a = data;
		this.b = regions;
		this.d = integer;
	}

	@Override
	public void setOwnsTexture(boolean ownsTexture) {
		super.setOwnsTexture(ownsTexture);
		this.e = ownsTexture;
	}

	/** dispose(): releases the page textures when the font owns them. */
	public void a_() {
		if (!e) return;
		for (int i = 0; i < b.size; i++) {
			b.get(i).getTexture().dispose();
		}
	}
}
