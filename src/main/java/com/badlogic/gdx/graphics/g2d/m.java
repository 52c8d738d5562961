package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for the libGDX fork's renamed batch interface that adds the life cycle to {@link b}
 * (begin/end, dispose, colour from components and the matrices), as in libGDX's
 * {@link com.badlogic.gdx.graphics.g2d.Batch}.
 */
public interface m extends b {
	/** begin() */
	void a();

	/** end() */
	void b();

	/** setColor(r, g, b, a) */
	void a(float r, float g, float b, float a);

	/** dispose() */
	void a_();

	/** getTransformMatrix() */
	Matrix4 e();

	/** setProjectionMatrix(Matrix4) */
	void a(Matrix4 matrix);

	/** setTransformMatrix(Matrix4) */
	void b(Matrix4 matrix);
}
