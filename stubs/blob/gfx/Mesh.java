package blob.gfx;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Stand-in for the libGDX fork's Mesh: vertices and indices on the GPU, drawn as triangles. The
 * work is done by libGDX's {@link com.badlogic.gdx.graphics.Mesh}; the members are the ones the
 * batches call, each taking the count of floats or indices to use from the start of the array.
 */
public class Mesh {
	/** How the vertex data is kept, as libGDX's Mesh.VertexDataType. */
	public enum VertexStorage {
		VertexArray, VertexBufferObjectWithVAO
	}

	private final com.badlogic.gdx.graphics.Mesh mesh;

	public Mesh(VertexStorage storage, int maxVertices, int maxIndices, VertexAttribute[] attributes) {
		com.badlogic.gdx.graphics.VertexAttribute[] real = new com.badlogic.gdx.graphics.VertexAttribute[attributes.length];
		for (int i = 0; i < attributes.length; i++) real[i] = attributes[i].attribute;
		mesh = new com.badlogic.gdx.graphics.Mesh(
				com.badlogic.gdx.graphics.Mesh.VertexDataType.valueOf(storage.name()), false,
				maxVertices, maxIndices, real);
	}

	/** Sets the first count floats of vertices. */
	public void setVertices(float[] vertices, int count) {
		mesh.setVertices(vertices, 0, count);
	}

	/** Sets the first count entries of indices. */
	public void setIndices(short[] indices, int count) {
		mesh.setIndices(indices, 0, count);
	}

	/** Draws the first count indices as triangles with the bound shader. */
	public void render(ShaderProgram shader, int count) {
		mesh.render(shader, GL20.GL_TRIANGLES, 0, count);
	}

	public void dispose() {
		mesh.dispose();
	}
}
