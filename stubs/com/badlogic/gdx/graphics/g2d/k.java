package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Stand-in for the libGDX fork's renamed PixmapPacker: libGDX's {@link PixmapPacker} with
 * 1024x1024 pages of the given format and 2 pixels between the packed glyphs.
 */
public class k extends PixmapPacker {
	public k(Pixmap.Format format) {
		super(1024, 1024, format, 2, false);
	}
}
