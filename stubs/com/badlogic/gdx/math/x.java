package com.badlogic.gdx.math;

/**
 * Stand-in for the libGDX fork's renamed Vector2 as the pinch detector uses it: set and distance
 * under the fork's names, handed on to libGDX's {@link Vector2}.
 */
public class x extends Vector2 {
	/** set(x, y) */
	public final x a(float x, float y) {
		set(x, y);
		return this;
	}

	/** set(v) */
	public final x a(x v) {
		set(v);
		return this;
	}

	/** dst(v) */
	public final float b(x v) {
		return dst(v);
	}
}
