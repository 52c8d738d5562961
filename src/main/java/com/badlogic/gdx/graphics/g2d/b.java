package com.badlogic.gdx.graphics.g2d;

import blob.graphics.Color2;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for the libGDX fork's renamed Batch interface (libGDX
 * {@link com.badlogic.gdx.graphics.g2d.Batch}), with the members its callers use under the names
 * they use: colour get/set and the texture and region draws.
 */
public interface b {
	/** setColor(Color) */
	void a(Color2 tint);

	/** setPackedColor(float) */
	void a(float packedColor);

	/** getColor() */
	Color2 c();

	/** getPackedColor() */
	float d();

	/** draw(Texture, x, y, width, height, u, v, u2, v2) */
	void a(Texture texture, float x, float y, float width, float height, float u, float v, float u2, float v2);

	/** draw(Texture, float[] spriteVertices, offset, count) */
	void a(Texture texture, float[] spriteVertices, int offset, int count);

	/** draw(TextureRegion, x, y, width, height) */
	void a(ae region, float x, float y, float width, float height);
}
