package com.badlogic.gdx.graphics.g2d;

/**
 * Stand-in for the libGDX fork's renamed PolygonRegion (libGDX
 * {@link com.badlogic.gdx.graphics.g2d.PolygonRegion}): a polygon of x,y vertex pairs over a
 * texture region, with its triangles and the texture coordinates of each vertex. Fields: a texture
 * coordinates, b vertices, c triangles, d region.
 */
public class n {
	public final float[] a;
	public final float[] b;
	public final short[] c;
	public final ae d;

	/** Same as the PolygonRegion constructor: texture coordinates follow from the region's uv. */
	public n(ae region, float[] vertices, short[] triangles) {
		this.d = region;
		this.b = vertices;
		this.c = triangles;

		float[] textureCoords = this.a = new float[vertices.length];
		float u = region.n, v = region.o, uvWidth = region.p - u, uvHeight = region.q - v;
		int width = region.r, height = region.s_2;
		for (int i = 0, len = vertices.length; i < len; i++) {
			textureCoords[i] = u + uvWidth * (vertices[i] / width);
			i++;
			textureCoords[i] = v + uvHeight * (1 - (vertices[i] / height));
		}
	}
}
