package com.badlogic.gdx.math;

/**
 * Stand-in for the libGDX fork's renamed MathUtils: the sine and cosine look-ups, handed on to
 * libGDX's {@link MathUtils}.
 */
public final class s {
	private s() {
	}

	/** MathUtils.sin(radians) */
	public static float a(float radians) {
		return MathUtils.sin(radians);
	}

	/** MathUtils.cos(radians) */
	public static float b(float radians) {
		return MathUtils.cos(radians);
	}

	/** MathUtils.sinDeg(degrees) */
	public static float c(float degrees) {
		return MathUtils.sinDeg(degrees);
	}

	/** MathUtils.cosDeg(degrees) */
	public static float d(float degrees) {
		return MathUtils.cosDeg(degrees);
	}
}
