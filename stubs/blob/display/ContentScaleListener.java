package blob.display;

/**
 * Stand-in for the fork's content scale callback of a window (LWJGL's
 * GLFWWindowContentScaleCallbackI): told when the window's content scale changes, for example on
 * moving to a monitor of another density.
 */
public interface ContentScaleListener {
	void onScaleChanged(long window, float xScale, float yScale);
}
