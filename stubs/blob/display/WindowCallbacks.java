package blob.display;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the fork's window callbacks: sets GLFW callbacks of a native window.
 */
public final class WindowCallbacks {
	private WindowCallbacks() {
	}

	/** Sets the window's content scale callback, replacing (and freeing) the one set before. */
	public static void setContentScaleListener(long window, ContentScaleListener listener) {
		org.lwjgl.system.Callback previous = GLFW.glfwSetWindowContentScaleCallback(window, listener::onScaleChanged);
		if (previous != null) previous.free();
	}
}
