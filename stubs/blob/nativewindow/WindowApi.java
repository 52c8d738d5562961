package blob.nativewindow;

import blob.buffers.HandleBuffer;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Stand-in for the fork's native window functions: LWJGL's {@link GLFW} calls on window and
 * monitor handles.
 */
public final class WindowApi {
	private WindowApi() {
	}

	/** The monitor of a full screen window, 0 for a window on the desktop. */
	public static long getWindowMonitor(long window) {
		return GLFW.glfwGetWindowMonitor(window);
	}

	public static long getPrimaryMonitor() {
		return GLFW.glfwGetPrimaryMonitor();
	}

	/** The monitors connected, or null when GLFW finds none. */
	public static HandleBuffer getMonitors() {
		PointerBuffer monitors = GLFW.glfwGetMonitors();
		return monitors == null ? null : new HandleBuffer(monitors);
	}

	/** The current video mode of the monitor, or null. */
	public static VideoMode getVideoMode(long monitor) {
		GLFWVidMode mode = GLFW.glfwGetVideoMode(monitor);
		return mode == null ? null : new VideoMode(mode);
	}

	public static void getMonitorPos(long monitor, IntBuffer x, IntBuffer y) {
		GLFW.glfwGetMonitorPos(monitor, x, y);
	}

	public static void getMonitorContentScale(long monitor, FloatBuffer x, FloatBuffer y) {
		GLFW.glfwGetMonitorContentScale(monitor, x, y);
	}

	public static void getWindowSize(long window, IntBuffer width, IntBuffer height) {
		GLFW.glfwGetWindowSize(window, width, height);
	}

	public static void setWindowPos(long window, int x, int y) {
		GLFW.glfwSetWindowPos(window, x, y);
	}

	public static void setWindowSize(long window, int width, int height) {
		GLFW.glfwSetWindowSize(window, width, height);
	}

	public static void setWindowBounds(long window, int x, int y, int width, int height) {
		GLFW.glfwSetWindowPos(window, x, y);
		GLFW.glfwSetWindowSize(window, width, height);
	}

	/** Turns the window's frame and title bar on (1) or off (0). */
	public static void setDecorated(long window, int decorated) {
		GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, decorated);
	}

	/** 1 when the window is maximized, else 0. */
	public static int getMaximizedFlag(long window) {
		return GLFW.glfwGetWindowAttrib(window, GLFW.GLFW_MAXIMIZED);
	}

	public static void maximizeWindow(long window) {
		GLFW.glfwMaximizeWindow(window);
	}

	public static void focusWindow(long window) {
		GLFW.glfwFocusWindow(window);
	}
}
