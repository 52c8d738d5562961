package blob.backend;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowConfiguration;

/**
 * Stand-in for the libGDX fork's window configuration (libGDX's
 * {@link Lwjgl3WindowConfiguration}): the settings of one native window, as public fields.
 */
public class WindowConfig {
	public String title = "";
	public int width = 1280;
	public int height = 800;
	public boolean resizable = true;
	public boolean vSync = true;
	public boolean initialVisible = true;

	/** Writes these settings into libGDX's window configuration. */
	void applyTo(Lwjgl3WindowConfiguration config) {
		config.setTitle(title);
		config.setWindowedMode(width, height);
		config.setResizable(resizable);
		config.useVsync(vSync);
		config.setInitialVisible(initialVisible);
	}
}
