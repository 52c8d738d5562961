package blob.gfx;

/**
 * Stand-in for the libGDX fork's VertexAttribute: usage, component count and shader alias of one
 * vertex attribute, turned into libGDX's {@link com.badlogic.gdx.graphics.VertexAttribute} by
 * {@link Mesh}.
 */
public final class VertexAttribute {
	final com.badlogic.gdx.graphics.VertexAttribute attribute;

	public VertexAttribute(int usage, int numComponents, String alias) {
		attribute = new com.badlogic.gdx.graphics.VertexAttribute(usage, numComponents, alias);
	}
}
