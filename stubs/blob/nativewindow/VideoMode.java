package blob.nativewindow;

import org.lwjgl.glfw.GLFWVidMode;

/**
 * Stand-in for the fork's GLFW video mode (LWJGL's {@link GLFWVidMode}): a monitor's mode and the
 * size in pixels read from the mode at an address.
 */
public final class VideoMode {
	private final GLFWVidMode mode;

	VideoMode(GLFWVidMode mode) {
		this.mode = mode;
	}

	public long address() {
		return mode.address();
	}

	public static int width(long address) {
		return GLFWVidMode.nwidth(address);
	}

	public static int height(long address) {
		return GLFWVidMode.nheight(address);
	}
}
