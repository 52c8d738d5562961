/*
 * Shared base of the batches: it owns a float vertex array and a short index array, both filled
 * from zero between flushes. Subclasses write one vertex per addVertex call, copying colorData and
 * extraData as the caller set them. addIndices and addRepeatedIndices number indices from the
 * vertex that will be written next, so they go before the shape's addVertex calls. flush uploads
 * and draws both arrays with the owner's shader, which beginFrame binds.
 */
package blob.batch;

import blob.gfx.Mesh;
import blob.render.BatchContext;

import com.badlogic.gdx.math.Matrix4;

public abstract class VertexBatch {
    /**
     * Scratch values that subclasses copy into each vertex; callers set them before addVertex.
     */
    public final float[] colorData = new float[4];
    public final float[] extraData = new float[4];
    public final float[] auxData = new float[4];

    public final BatchContext owner;
    Mesh mesh;
    final float[] vertices;
    final short[] indices;

    /**
     * Counts floats written, not vertices; vertexOffset divided by componentsPerVertex is the next
     * vertex number.
     */
    int vertexOffset;
    int indexOffset;
    private final int componentsPerVertex;

    public VertexBatch(BatchContext owner, int vertexCapacity,
                       int indexCapacity, int componentsPerVertex) {
        this.owner = owner;
        // Indices are stored as shorts
        if (vertexCapacity > Short.MAX_VALUE)
            throw new IllegalArgumentException("Can't have more than " + Short.MAX_VALUE
                    + " vertices per batch: " + vertexCapacity);
        this.componentsPerVertex = componentsPerVertex;
        this.vertices = new float[vertexCapacity * componentsPerVertex];
        this.indices = new short[indexCapacity * 3];
    }

    public final boolean isOwnedBy(BatchContext context) {
        return this.owner == context;
    }

    public final boolean hasVertices() {
        return vertexOffset != 0;
    }

    private void resetOffsets() {
        vertexOffset = 0;
        indexOffset = 0;
    }

    public final void release() {
        if (mesh == null) return;
        mesh.dispose();
    }

    /**
     * Refreshes the batch: drops what was written without drawing it, so the next frame fills it
     * again from its current state.
     */
    public final void update() {
        resetOffsets();
    }

    public void beginFrame(long nanos) {
        owner.shader.bind();
    }

    public final void flush() {
        mesh.setVertices(vertices, vertexOffset);
        mesh.setIndices(indices, indexOffset);
        mesh.render(owner.shader, indexOffset);
        resetOffsets();
    }

    public void setProjectionMatrix(Matrix4 matrix4) {
        owner.shader.setUniformMatrix("u_projTrans", matrix4);
    }

    public abstract void addVertex(float x, float y, float z,
                                   float u, float v, float c);

    public final void addIndices(short[] shorts) {
        int offset = this.indexOffset;
        // With six components and vertexOffset 24, current is 4, so shorts {0, 1, 2} become 4, 5,
        // 6.
        final int current = vertexOffset / componentsPerVertex;
        for (int i = 0; i < shorts.length; i++) {
            indices[offset++] = (short) (current + shorts[i]);
        }
        this.indexOffset = offset;
    }

    public final void addRepeatedIndices(short[] shorts, int count) {
        int offset = this.indexOffset;
        int current = vertexOffset / componentsPerVertex;
        for (int t = 0; t < count; t++) {
            for (int i = 0; i < shorts.length; i++) {
                indices[offset++] = (short) (current + shorts[i]);
            }
            // Each repeat shifts by four vertices, so the pattern describes one four-vertex quad.
            current += 4;
        }
        this.indexOffset = offset;
    }

    public final boolean hasRoomFor(int nVertices, int nIndices) {
        // Strict comparisons: a request that would fill either array exactly is rejected.
        return vertexOffset + nVertices * componentsPerVertex < vertices.length
                && indexOffset + nIndices < this.indices.length;
    }

    /**
     * Same test as hasRoomFor but against an empty batch, telling whether a shape could ever fit.
     */
    public final boolean canHold(int nVertices, int nIndices) {
        return nVertices * componentsPerVertex < vertices.length
                && nIndices < this.indices.length;
    }
}
