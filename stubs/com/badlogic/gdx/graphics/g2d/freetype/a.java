package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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

	/** generateFont(parameter) */
	public final c a(FreeTypeFontParameter parameter) {
		return (c) generateFont(parameter);
	}

	/** dispose() */
	public final void a_() {
		dispose();
	}

	@Override
	protected BitmapFont newBitmapFont(BitmapFont.BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
		return new c(data, pageRegions, integer);
	}
}
