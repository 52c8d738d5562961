package com.badlogic.gdx.utils;

/**
 * Stand-in for the libGDX fork's renamed ScreenUtils: reads the whole frame buffer as RGBA bytes,
 * top row first, through libGDX's {@link ScreenUtils}.
 */
public final class am {
	private am() {
	}

	/** ScreenUtils.getFrameBufferPixels(true) */
	public static byte[] a() {
		return ScreenUtils.getFrameBufferPixels(true);
	}
}
