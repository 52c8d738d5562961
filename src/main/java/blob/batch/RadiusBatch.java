/*
 * Radius batch with fourteen floats per vertex: the six addVertex arguments, whose last is named
 * radius, then the full colorData and extraData arrays as the caller set them before each call.
 * The mesh lists position, colour, texture coordinate, size, radius and border-colour attributes.
 */
package blob.batch;

import blob.gfx.Mesh;
import blob.gfx.VertexAttribute;
import blob.render.BatchContext;

import com.badlogic.gdx.Gdx;

/**
 * Batch whose vertices carry size, radius and border colour data.
 */
public final class RadiusBatch extends VertexBatch {
    public RadiusBatch(BatchContext owner, int vertexCapacity, int indexCapacity) {
        // Fourteen floats: six arguments plus both four-float arrays, which addVertex copies
        // whole.
        super(owner, vertexCapacity, indexCapacity, 6 + 4 + 4);
        Mesh.VertexStorage data = Mesh.VertexStorage.VertexArray;
        if (Gdx.gl30 != null) data = Mesh.VertexStorage.VertexBufferObjectWithVAO;
        mesh = new Mesh(data, vertexCapacity, indexCapacity * 3, new VertexAttribute[]{
                new VertexAttribute(1, 3, "a_position"),
                new VertexAttribute(4, 4, "a_color"),
                new VertexAttribute(16, 2, "a_texCoord0"),
                new VertexAttribute(32, 3, "a_size"),
                new VertexAttribute(32, 4, "a_rad"),
                new VertexAttribute(4, 4, "a_bCol")
        });
    }

    @Override
    public final void addVertex(float x, float y, float z,
                                float u, float v, float radius) {
        float[] vert = vertices;
        int off = vertexOffset;
        vert[off++] = x;
        vert[off++] = y;
        vert[off++] = z;
        vert[off++] = u;
        vert[off++] = v;
        vert[off++] = radius;

        System.arraycopy(colorData, 0, vert, off, colorData.length);
        off += colorData.length;

        // All four extraData slots are copied, unlike the batches that take only a prefix.
        System.arraycopy(extraData, 0, vert, off, extraData.length);
        off += extraData.length;

        vertexOffset = off;
    }
}
