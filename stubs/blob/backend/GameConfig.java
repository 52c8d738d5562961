package blob.backend;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.glutils.HdpiMode;

/**
 * Stand-in for the libGDX fork's application configuration (libGDX's
 * {@link Lwjgl3ApplicationConfiguration}): the main window's settings plus the GL version, the
 * HDPI mode and the back buffer.
 */
public class GameConfig extends WindowConfig {
	/** GL flavour of the context, as libGDX's Lwjgl3ApplicationConfiguration.GLEmulation. */
	public enum GlVersion {
		ANGLE_GLES20, GL20, GL30
	}

	public HdpiMode hdpiMode = HdpiMode.Logical;

	private GlVersion glVersion = GlVersion.GL20;
	private int glMajorVersion = 2;
	private int glMinorVersion = 0;
	private int samples;
	private int depth = 24;
	private int stencil;

	public final void setGlVersion(GlVersion version, int major, int minor) {
		this.glVersion = version;
		this.glMajorVersion = major;
		this.glMinorVersion = minor;
	}

	/** The main window's usual settings: its size and a resizable frame. */
	public final void applyDefaults() {
		width = 1280;
		height = 800;
		resizable = true;
	}

	/**
	 * A back buffer every driver offers: 8 bits a channel, a 24-bit depth buffer for the
	 * renderer's depth test (renderer.Ticker steps each primitive's depth by one part in 2^24), no
	 * stencil and no multisampling.
	 */
	public final void applyFallbacks() {
		depth = 24;
		stencil = 0;
		samples = 0;
	}

	/** libGDX's configuration for these settings, with the given listener for the main window. */
	final Lwjgl3ApplicationConfiguration toConfiguration(WindowEvents events) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		applyTo(config);
		config.setOpenGLEmulation(Lwjgl3ApplicationConfiguration.GLEmulation.valueOf(glVersion.name()),
				glMajorVersion, glMinorVersion);
		config.setHdpiMode(hdpiMode);
		config.setBackBufferConfig(8, 8, 8, 8, depth, stencil, samples);
		config.setWindowListener(events);
		return config;
	}
}
