/*
 * Pairs a shader with a factory; the factory receives this context, and the shown batches keep it
 * as owner, which BatchPool uses to match them.
 */
package blob.render;

import blob.batch.VertexBatch;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class BatchContext {
    public final ShaderProgram shader;
    private final BatchFactory factory;

    public BatchContext(ShaderProgram shader, BatchFactory factory) {
        this.shader = shader;
        this.factory = factory;
    }

    /**
     * Creates a new batch
     *
     * @return the new batch
     */
    public final VertexBatch createBatch() {
        // Fixed capacities: 25000 vertices and an index capacity of 50000, which VertexBatch
        // stores as 150000 shorts.
        return factory.create(this, 25000, 50000);
    }

    public interface BatchFactory {
        VertexBatch create(BatchContext context,
                           int vertexCapacity,
                           int indexCapacity);
    }
}
