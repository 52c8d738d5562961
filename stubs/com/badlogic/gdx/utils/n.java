package com.badlogic.gdx.utils;

/**
 * Stand-in for the libGDX fork's renamed GdxRuntimeException: libGDX's
 * {@link GdxRuntimeException}.
 */
public class n extends GdxRuntimeException {
	public n(String message) {
		super(message);
	}
}
