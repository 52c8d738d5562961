/*
 * Extended batch: each vertex is fourteen floats, the six addVertex arguments followed by the
 * whole colorData and extraData arrays as they stand at the call. The mesh declares position,
 * colour and five further attributes, but no texture coordinates.
 */
package blob.batch;

import blob.gfx.Mesh;
import blob.gfx.VertexAttribute;
import blob.render.BatchContext;

import com.badlogic.gdx.Gdx;

/**
 * Batch without texture coordinates, with extra per-vertex colours and values.
 */
public class ExtendedBatch extends VertexBatch {
    public ExtendedBatch(BatchContext owner, int vertexCapacity, int indexCapacity) {
        // Fourteen components per vertex, matching six arguments plus two four-float arrays;
        // addIndices divides vertexOffset by this to find the vertex number.
        super(owner, vertexCapacity, indexCapacity, 6 + 4 + 4);
        Mesh.VertexStorage data = Mesh.VertexStorage.VertexArray;
        if (Gdx.gl30 != null) data = Mesh.VertexStorage.VertexBufferObjectWithVAO;
        mesh = new Mesh(data, vertexCapacity, indexCapacity * 3, new VertexAttribute[]{
                new VertexAttribute(1, 3, "a_position"),
                new VertexAttribute(4, 4, "a_color"),
                new VertexAttribute(32, 4, "a_ps"),
                new VertexAttribute(4, 4, "a_sCol"),
                new VertexAttribute(4, 4, "a_saCol"),
                new VertexAttribute(4, 4, "a_kCol"),
                new VertexAttribute(32, 3, "a_valRot")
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

        System.arraycopy(colorData, 0, vert, off, colorData.length);
        off += colorData.length;

        // extraData is copied whole, so all four of its values go into each vertex.
        System.arraycopy(extraData, 0, vert, off, extraData.length);
        off += extraData.length;

        vertexOffset = off;
    }
}
