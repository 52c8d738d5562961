package blob.backend;

import blob.geom.IntPoint;

/**
 * Stand-in for the libGDX fork's window listener: the owner of a native window. The backend asks
 * it before the window closes ({@link #allowsClose()}); the rest is what the application asks of
 * its window.
 */
public interface WindowListener {
	/** Asked when the user closes the window; false keeps it open. */
	boolean allowsClose();

	/** Closes the window. */
	void close();

	/** Brings the window to the front. */
	void focus();

	/** Toggles between the window's snapped (screen filling) and its free size. */
	void toggleSnap();

	/** Whether full screen is done by the application instead of the operating system. */
	boolean useCustomFullscreen();

	/** Size of the window's frame buffer in pixels. */
	IntPoint getBackBufferSize();

	/** Shows the project's name in the window title. */
	void setProjectName(String projectName);

	/** Shows the preset's name in the window title. */
	void setPresetName(String presetName);

	/** Builds the window's stage anew. */
	void rebuildStage();

	/** Takes the window's canvas anew and rebuilds the stage around it. */
	void reloadCanvas();
}
