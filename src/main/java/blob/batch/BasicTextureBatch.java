/*
 * Builds the plain textured vertex batch: each vertex takes six floats, written in call order by
 * addVertex into the vertex array that VertexBatch owns. The mesh declares position, colour and
 * texture-coordinate attributes for the shader.
 */
package blob.batch;

import blob.gfx.Mesh;
import blob.gfx.VertexAttribute;
import blob.render.BatchContext;

import com.badlogic.gdx.Gdx;

/**
 * Normal texture batch
 * <p>
 * Per vertex: pos, texcoord, color
 */
public class BasicTextureBatch extends VertexBatch {

    public BasicTextureBatch(BatchContext owner, int vertexCapacity, int indexCapacity) {
        super(owner, vertexCapacity, indexCapacity, 6);
        Mesh.VertexStorage data = Mesh.VertexStorage.VertexArray;
        // Vertex arrays are the fallback; a VAO-backed buffer is used only when a GL ES 3.0
        // context is present.
        if (Gdx.gl30 != null) data = Mesh.VertexStorage.VertexBufferObjectWithVAO;
        mesh = new Mesh(data, vertexCapacity, indexCapacity * 3, new VertexAttribute[]{
                new VertexAttribute(1, 3, "a_position"),
                new VertexAttribute(4, 4, "a_color"),
                new VertexAttribute(16, 2, "a_texCoord0")
        });
    }

    @Override
    public final void addVertex(float x, float y, float z,
                                float u, float v, float c) {
        float[] vert = vertices;
        int off = vertexOffset;
        vert[off++] = x;
        vert[off++] = y;
        vert[off++] = z;
        vert[off++] = u;
        vert[off++] = v;
        vert[off++] = c;
        vertexOffset = off;
    }
}
