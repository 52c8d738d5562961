package com.badlogic.gdx.graphics.glutils;

/**
 * Stand-in for the libGDX fork's renamed HdpiUtils: the scissor call in logical coordinates,
 * handed on to libGDX's {@link HdpiUtils}.
 */
public final class e {
	private e() {
	}

	/** HdpiUtils.glScissor(x, y, width, height) */
	public static void a(int x, int y, int width, int height) {
		HdpiUtils.glScissor(x, y, width, height);
	}
}
