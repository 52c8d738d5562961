package blob.core;

import blob.backend.BackendApplication;
import blob.backend.DesktopGraphics;
import blob.backend.WindowInput;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the libGDX fork's globals (libGDX's {@link com.badlogic.gdx.Gdx}): the application
 * and, for the window being run, its graphics, input and GL. The desktop backend points them at a
 * window before each call into that window's life cycle.
 */
public final class Gdx {
	private Gdx() {
	}

	public static BackendApplication app;
	public static DesktopGraphics graphics;
	public static WindowInput input;
	public static Files files;
	public static GL20 gl;
}
