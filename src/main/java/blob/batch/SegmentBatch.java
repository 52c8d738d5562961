/*
 * Segment batch with eleven floats per vertex: the six addVertex arguments, the four colorData
 * values and only the first extraData value, copied at each call. The mesh declares position,
 * colour, texture coordinate, a four-value attribute and an off colour.
 */
package blob.batch;

import blob.gfx.Mesh;
import blob.gfx.VertexAttribute;
import blob.render.BatchContext;

import com.badlogic.gdx.Gdx;

/**
 * Batch whose vertices carry four values and an off colour.
 */
public final class SegmentBatch extends VertexBatch {
    public SegmentBatch(BatchContext owner, int vertexCapacity, int indexCapacity) {
        // Six arguments, four colour floats and one extra float; addIndices divides vertexOffset
        // by this eleven to number vertices.
        super(owner, vertexCapacity, indexCapacity, 6 + 4 + 1);
        Mesh.VertexStorage data = Mesh.VertexStorage.VertexArray;
        if (Gdx.gl30 != null) data = Mesh.VertexStorage.VertexBufferObjectWithVAO;
        mesh = new Mesh(data, vertexCapacity, indexCapacity * 3, new VertexAttribute[]{
                new VertexAttribute(1, 3, "a_position"),
                new VertexAttribute(4, 4, "a_color"),
                new VertexAttribute(16, 2, "a_texCoord0"),
                new VertexAttribute(32, 4, "a_valSegCount"),
                new VertexAttribute(4, 4, "a_colorOff")
        });
    }

    @Override
    public final void addVertex(float x, float y, float z,
                                float u, float v, float channel) {
        float[] vert = vertices;
        int off = vertexOffset;
        vert[off++] = x;
        vert[off++] = y;
        vert[off++] = z;
        vert[off++] = u;
        vert[off++] = v;
        vert[off++] = channel;

        System.arraycopy(colorData, 0, vert, off, 4);
        off += 4;
        // Only extraData[0] is stored per vertex.
        System.arraycopy(extraData, 0, vert, off, 1);
        off += 1;

        vertexOffset = off;
    }
}
