package blob.core.display;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the display of LWJGL 2 (org.lwjgl.opengl.Display) that the fork still names: the
 * size of the window being drawn, from libGDX's current graphics.
 */
public final class Display {
	private Display() {
	}

	public static int getHeight() {
		return Gdx.graphics.getHeight();
	}
}
