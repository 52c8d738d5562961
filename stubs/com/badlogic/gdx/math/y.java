package com.badlogic.gdx.math;

/**
 * Stand-in for the libGDX fork's renamed Vector3: libGDX's {@link Vector3} with set, normalise and
 * transform under the names the callers use.
 */
public class y extends Vector3 {
	/** set(v) */
	public final y a(Vector3 v) {
		set(v);
		return this;
	}

	/** set(x, y, z) */
	public final y a(float x, float y, float z) {
		set(x, y, z);
		return this;
	}

	/** nor() */
	public final y a() {
		nor();
		return this;
	}

	/** mul(matrix) */
	public final y a(Matrix4 matrix) {
		mul(matrix);
		return this;
	}
}
