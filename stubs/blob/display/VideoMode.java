package blob.display;

import org.lwjgl.glfw.GLFWVidMode;

/**
 * Stand-in for the fork's reader of a monitor's video mode (LWJGL's {@link GLFWVidMode}): the size
 * in pixels of the mode stored at an address.
 */
public final class VideoMode {
	private VideoMode() {
	}

	public static int readWidth(long address) {
		return GLFWVidMode.nwidth(address);
	}

	public static int readHeight(long address) {
		return GLFWVidMode.nheight(address);
	}
}
