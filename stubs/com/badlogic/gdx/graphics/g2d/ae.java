package com.badlogic.gdx.graphics.g2d;

import blob.graphics.Texture;

/**
 * Stand-in for the libGDX fork's renamed TextureRegion (libGDX
 * {@link com.badlogic.gdx.graphics.g2d.TextureRegion}): a rectangle of a texture, kept as texture
 * coordinates and a size in pixels. Fields carry the names the callers use: m texture, n/o/p/q
 * u/v/u2/v2, r/s_2 region width/height.
 */
public class ae {
	public Texture m;
	public float n, o, p, q;
	public int r, s_2;

	public ae() {
	}

	public ae(Texture texture, int x, int y, int width, int height) {
		this.m = texture;
		setRegion(x, y, width, height);
	}

	/** Same as TextureRegion.setRegion(int, int, int, int): pixel rectangle to texture coordinates. */
	public void setRegion(int x, int y, int width, int height) {
		float invTexWidth = 1f / m.getWidth();
		float invTexHeight = 1f / m.getHeight();
		setRegion(x * invTexWidth, y * invTexHeight, (x + width) * invTexWidth, (y + height) * invTexHeight);
		r = Math.abs(width);
		s_2 = Math.abs(height);
	}

	/** Same as TextureRegion.setRegion(float, float, float, float). */
	public void setRegion(float u, float v, float u2, float v2) {
		int texWidth = m.getWidth(), texHeight = m.getHeight();
		r = Math.round(Math.abs(u2 - u) * texWidth);
		s_2 = Math.round(Math.abs(v2 - v) * texHeight);
		// For a 1x1 region, adjust UVs toward pixel center to avoid filtering artifacts.
		if (r == 1 && s_2 == 1) {
			float adjustX = 0.25f / texWidth;
			u += adjustX;
			u2 -= adjustX;
			float adjustY = 0.25f / texHeight;
			v += adjustY;
			v2 -= adjustY;
		}
		this.n = u;
		this.o = v;
		this.p = u2;
		this.q = v2;
	}
}
