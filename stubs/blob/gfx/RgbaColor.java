package blob.gfx;

import com.badlogic.gdx.graphics.Color;

/**
 * Stand-in for the libGDX fork's colour with float components: libGDX's {@link Color}, set from
 * an RGBA8888 int by {@link #set(RgbaColor, int)}.
 */
public class RgbaColor extends Color {
	public RgbaColor(float r, float g, float b, float a) {
		super(r, g, b, a);
	}

	/** Sets target to the colour packed as RGBA8888 in rgba. */
	public static void set(RgbaColor target, int rgba) {
		Color.rgba8888ToColor(target, rgba);
	}
}
