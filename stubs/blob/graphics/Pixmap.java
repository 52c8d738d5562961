package blob.graphics;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for the libGDX fork's Pixmap: libGDX's {@link com.badlogic.gdx.graphics.Pixmap} with
 * the drawing colour in the public field {@link #color} (RGBA8888), which
 * {@link #drawPixel(int, int)} writes.
 */
public class Pixmap extends com.badlogic.gdx.graphics.Pixmap {
	/** Colour for {@link #drawPixel(int, int)}, as RGBA8888. */
	public int color;

	public Pixmap(int width, int height, Format format) {
		super(width, height, format);
	}

	public Pixmap(FileHandle file) {
		super(file);
	}

	@Override
	public void drawPixel(int x, int y) {
		drawPixel(x, y, color);
	}
}
