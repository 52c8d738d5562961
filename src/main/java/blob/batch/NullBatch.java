/*
 * Do-nothing batch: it has no owner, no capacity and no mesh, and addVertex discards its input;
 * INSTANCE is one shared object.
 */
package blob.batch;

public final class NullBatch extends VertexBatch {
    public NullBatch() {
        super(null, 0, 0, 0);
    }

    @Override
    public void addVertex(float x, float y, float z,
                          float u, float v, float channel) {
    }

    public static final NullBatch INSTANCE = new NullBatch();
}
