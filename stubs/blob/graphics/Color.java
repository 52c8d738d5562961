package blob.graphics;

/**
 * Stand-in for the libGDX fork's colour built from 8-bit channels: libGDX's
 * {@link com.badlogic.gdx.graphics.Color} that also keeps the colour packed as ARGB in
 * {@link #rgb}.
 */
public class Color extends com.badlogic.gdx.graphics.Color {
	public static final Color white = of(255, 255, 255, 255);

	/** The colour packed as ARGB, 8 bits each. */
	public final int rgb;

	private Color(int argb) {
		argb8888ToColor(this, argb);
		this.rgb = argb;
	}

	/** The colour of the given alpha, red, green and blue, each 0..255. */
	public static Color of(int a, int r, int g, int b) {
		return new Color((a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff));
	}
}
