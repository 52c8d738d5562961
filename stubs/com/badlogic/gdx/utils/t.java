package com.badlogic.gdx.utils;

/**
 * Stand-in for the libGDX fork's renamed NumberUtils: a packed float colour back to its int bits,
 * handed on to libGDX's {@link NumberUtils}.
 */
public final class t {
	private t() {
	}

	/** NumberUtils.floatToIntColor(value) */
	public static int a(float value) {
		return NumberUtils.floatToIntColor(value);
	}
}
