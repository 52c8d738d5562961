/*
 * Extended batch that feeds a u_time uniform each frame, looking up the uniform's location once at
 * construction.
 */
package blob.batch;

import blob.render.BatchContext;

public final class TimeBatch extends ExtendedBatch {
    private final int timeLocation;

    public TimeBatch(BatchContext owner, int vertexCapacity, int indexCapacity) {
        super(owner, vertexCapacity, indexCapacity);
        timeLocation = owner.shader.getUniformLocation("u_time");
    }

    @Override
    public void beginFrame(long nanos) {
        super.beginFrame(nanos);
        // Nanoseconds to milliseconds, wrapped at 16384
        final float timeSec = nanos / 1000000L % 16384;
        owner.shader.setUniformf(timeLocation, timeSec);
    }
}
