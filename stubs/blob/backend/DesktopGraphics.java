package blob.backend;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;

/**
 * Stand-in for the libGDX fork's desktop graphics: libGDX's {@link Lwjgl3Graphics} of one window,
 * with that window in {@link #window}.
 */
public class DesktopGraphics {
	public final DesktopWindow window;
	private final Lwjgl3Graphics graphics;

	DesktopGraphics(DesktopWindow window, Lwjgl3Graphics graphics) {
		this.window = window;
		this.graphics = graphics;
	}

	public int getWidth() {
		return graphics.getWidth();
	}

	public int getHeight() {
		return graphics.getHeight();
	}

	/** getWidth() */
	public final int c() {
		return getWidth();
	}

	/** getHeight() */
	public final int d() {
		return getHeight();
	}

	public int getBackBufferWidth() {
		return graphics.getBackBufferWidth();
	}

	public int getBackBufferHeight() {
		return graphics.getBackBufferHeight();
	}

	/** Pixel density, 1 at 160 dpi. */
	public float getDensity() {
		return graphics.getDensity();
	}
}
