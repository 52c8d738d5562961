/*
 * Hands out batches per BatchContext: obtain reuses the first pooled batch of that context that is
 * still empty, otherwise asks the context for a new one and keeps it; releaseAll disposes every
 * mesh and empties the pool.
 */
package blob.batch;

import blob.render.BatchContext;

import java.util.ArrayList;
import java.util.List;

public final class BatchPool {
    private final List<VertexBatch> batches = new ArrayList<>();

    public final VertexBatch obtain(BatchContext context) {
        for (VertexBatch batch : batches) {
            if (batch.isOwnedBy(context) && !batch.hasVertices())
                return batch;
        }
        final VertexBatch batch = context.createBatch();
        batches.add(batch);
        return batch;
    }

    public final void releaseAll() {
        for (VertexBatch batch : batches) {
            batch.release();
        }
        batches.clear();
    }
}
