package com.badlogic.gdx.graphics.g2d;

import blob.graphics.Color2;

import com.badlogic.gdx.math.MathUtils;

/**
 * The libGDX fork's Sprite (libGDX {@link Sprite}): a texture region with a position, size,
 * rotation, scale and tint, kept as the 20 floats (x, y, colour, u, v for each corner) that a batch
 * draws. b_3 is the tint and c its packed form; the members carry the names the callers use.
 */
public class o extends ae {
	static final int VERTEX_SIZE = 2 + 1 + 2;
	static final int SPRITE_SIZE = 4 * VERTEX_SIZE;

	final float[] vertices = new float[SPRITE_SIZE];
	/** The tint. */
	public final Color2 b_3 = new Color2(1, 1, 1, 1);
	/** The tint as packed float bits. */
	public float c = Color2.WHITE_FLOAT_BITS;
	private float x, y;
	private float width, height;
	private float originX, originY;
	private float rotation;
	private float scaleX = 1, scaleY = 1;
	private boolean dirty = true;

	public o(ae region) {
		m = region.m;
		n = region.n;
		o = region.o;
		p = region.p;
		q = region.q;
		r = region.r;
		s_2 = region.s_2;
		setUVs();
		a(c);
		a(0, 0, Math.abs(r), Math.abs(s_2));
		originX = width / 2;
		originY = height / 2;
	}

	/** setBounds(x, y, width, height) */
	public final void a(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		dirty = true;
	}

	/** setColor(tint) */
	public final void a(Color2 tint) {
		b_3.set(tint);
		a(tint.toFloatBits());
	}

	/** setPackedColor(packedColor) */
	public final void a(float packedColor) {
		c = packedColor;
		Color2.setFloatBits(b_3, packedColor);
		for (int i = 2; i < SPRITE_SIZE; i += VERTEX_SIZE) {
			vertices[i] = packedColor;
		}
	}

	/** setRotation(0) */
	public final void b() {
		rotation = 0;
		dirty = true;
	}

	/** setScale(1) */
	public final void c() {
		scaleX = 1;
		scaleY = 1;
		dirty = true;
	}

	/** rotate90(clockwise): turns the texture coordinates a quarter turn. */
	public final void a(boolean clockwise) {
		final float[] v = vertices;
		float temp;
		if (clockwise) {
			temp = v[4];
			v[4] = v[19];
			v[19] = v[14];
			v[14] = v[9];
			v[9] = temp;

			temp = v[3];
			v[3] = v[18];
			v[18] = v[13];
			v[13] = v[8];
			v[8] = temp;
		} else {
			temp = v[4];
			v[4] = v[9];
			v[9] = v[14];
			v[14] = v[19];
			v[19] = temp;

			temp = v[3];
			v[3] = v[8];
			v[8] = v[13];
			v[13] = v[18];
			v[18] = temp;
		}
	}

	/** draw(batch) */
	public final void a(b batch) {
		batch.a(m, getVertices(), 0, SPRITE_SIZE);
	}

	private void setUVs() {
		final float[] v = vertices;
		v[3] = n;
		v[4] = q;
		v[8] = n;
		v[9] = o;
		v[13] = p;
		v[14] = o;
		v[18] = p;
		v[19] = q;
	}

	/** The corner positions, computed again after a change of bounds, rotation or scale. */
	final float[] getVertices() {
		if (dirty) {
			dirty = false;

			float[] v = vertices;
			float localX = -originX;
			float localY = -originY;
			float localX2 = localX + width;
			float localY2 = localY + height;
			float worldOriginX = this.x - localX;
			float worldOriginY = this.y - localY;
			if (scaleX != 1 || scaleY != 1) {
				localX *= scaleX;
				localY *= scaleY;
				localX2 *= scaleX;
				localY2 *= scaleY;
			}
			if (rotation != 0) {
				final float cos = MathUtils.cosDeg(rotation);
				final float sin = MathUtils.sinDeg(rotation);
				final float localXCos = localX * cos, localXSin = localX * sin;
				final float localYCos = localY * cos, localYSin = localY * sin;
				final float localX2Cos = localX2 * cos, localX2Sin = localX2 * sin;
				final float localY2Cos = localY2 * cos, localY2Sin = localY2 * sin;

				final float x1 = localXCos - localYSin + worldOriginX;
				final float y1 = localYCos + localXSin + worldOriginY;
				v[0] = x1;
				v[1] = y1;

				final float x2 = localXCos - localY2Sin + worldOriginX;
				final float y2 = localY2Cos + localXSin + worldOriginY;
				v[5] = x2;
				v[6] = y2;

				final float x3 = localX2Cos - localY2Sin + worldOriginX;
				final float y3 = localY2Cos + localX2Sin + worldOriginY;
				v[10] = x3;
				v[11] = y3;

				v[15] = x1 + (x3 - x2);
				v[16] = y3 - (y2 - y1);
			} else {
				final float x1 = localX + worldOriginX;
				final float y1 = localY + worldOriginY;
				final float x2 = localX2 + worldOriginX;
				final float y2 = localY2 + worldOriginY;

				v[0] = x1;
				v[1] = y1;

				v[5] = x1;
				v[6] = y2;

				v[10] = x2;
				v[11] = y2;

				v[15] = x2;
				v[16] = y1;
			}
		}
		return vertices;
	}
}
