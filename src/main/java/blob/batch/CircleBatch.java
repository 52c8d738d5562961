/*
 * Circle batch whose vertices hold thirteen floats: the six addVertex arguments, the four current
 * values of colorData, and the first three of extraData. These are copied at each call, so every
 * vertex snapshots the caller's current settings.
 */
package blob.batch;

import blob.gfx.Mesh;
import blob.gfx.VertexAttribute;
import blob.render.BatchContext;

import com.badlogic.gdx.Gdx;

/**
 * Batch for circle shapes with circle and cap colours.
 */
public final class CircleBatch extends VertexBatch {

    public CircleBatch(BatchContext owner, int vertexCapacity, int indexCapacity) {
        // Six base floats, four from colorData and three from extraData; this count must match
        // what addVertex writes, or vertex numbers derived from vertexOffset will drift.
        super(owner, vertexCapacity, indexCapacity, 6 + 4 + 3);
        Mesh.VertexStorage data = Mesh.VertexStorage.VertexArray;
        if (Gdx.gl30 != null) data = Mesh.VertexStorage.VertexBufferObjectWithVAO;
        mesh = new Mesh(data, vertexCapacity, indexCapacity * 3, new VertexAttribute[]{
                new VertexAttribute(1, 3, "a_position"),
                new VertexAttribute(4, 4, "a_color"),
                new VertexAttribute(16, 2, "a_texCoord0"),
                new VertexAttribute(32, 3, "a_Data0"),
                new VertexAttribute(4, 4, "a_sCol"),
                new VertexAttribute(4, 4, "a_mCircleCol"),
                new VertexAttribute(4, 4, "a_capCol1"),
                new VertexAttribute(4, 4, "a_capCol2")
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

        // colorData always has length 4, as allocated in VertexBatch, so this copies four floats.
        System.arraycopy(colorData, 0, vert, off, colorData.length);
        off += colorData.length;

        // only three of the extra components are used here
        System.arraycopy(extraData, 0, vert, off, 3);
        off += 3;

        vertexOffset = off;
    }
}
