package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.c;
import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for the libGDX fork's renamed FreeTypeFontGenerator: libGDX's
 * {@link FreeTypeFontGenerator}, whose fonts are the fork's {@link c}.
 */
public class a extends FreeTypeFontGenerator {
	public a(FileHandle fontFile) {
		super(fontFile);
	}

	/** scaleForPixelHeight(height) */
	public final int a(int height) {
		return scaleForPixelHeight(height);
	}

	/** generateFont(parameter) */
	public final c a(b parameter) {
		FreeTypeFontParameter real = new FreeTypeFontParameter();
		real.size = parameter.a_4;
		real.characters = parameter.t;
		real.packer = parameter.v;
		real.flip = parameter.w;
		real.incremental = parameter.A;
		return (c) generateFont(real);
	}

	/** dispose() */
	public final void a_() {
		dispose();
	}

	@Override
	protected BitmapFont newBitmapFont(BitmapFont.BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
		return new c(new c.a(data), pageRegions, integer);
	}

	/**
	 * The fork's FreeTypeFontParameter: a_4 the size in pixels, t the characters to render, v the
	 * packer for the glyphs, w whether y points down and A whether glyphs are added as needed.
	 */
	public static class b {
		public int a_4 = 16;
		public String t = DEFAULT_CHARS;
		public PixmapPacker v;
		public boolean w;
		public boolean A;
	}
}
