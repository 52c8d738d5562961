package blob.windowing;

import blob.nativewindow.WindowApi;

/**
 * Stand-in for the fork's window helper used by the screenshot tools: sizes a native (GLFW)
 * window, handing on to {@link WindowApi}.
 */
public final class WindowUtils {
	private WindowUtils() {
	}

	public static void setWindowSize(long window, int width, int height) {
		WindowApi.setWindowSize(window, width, height);
	}
}
