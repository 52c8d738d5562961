package com.badlogic.gdx.utils;

/**
 * Stand-in for the libGDX fork's renamed Scaling, for the one instance its callers take: g, the
 * stretching scaling, which is libGDX's {@link Scaling#stretch}.
 */
public final class ac {
	private ac() {
	}

	/** Scaling.stretch */
	public static final Scaling g = Scaling.stretch;
}
