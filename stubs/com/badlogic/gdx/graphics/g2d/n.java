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

	/**
	 * As the PolygonRegion constructor, but every vertex samples the middle of the region: the
	 * callers give vertices in screen units over the solid "fill" region (ControlPanel.whitePixel),
	 * not in the region's pixels, so the polygon takes the fill colour everywhere.
	 */
	public n(ae region, float[] vertices, short[] triangles) {
		this.d = region;
		this.b = vertices;
		this.c = triangles;

		float[] textureCoords = this.a = new float[vertices.length];
		float u = (region.n + region.p) / 2, v = (region.o + region.q) / 2;
		for (int i = 0, len = vertices.length; i < len; i++) {
			textureCoords[i] = u;
			i++;
			textureCoords[i] = v;
		}
	}
}
