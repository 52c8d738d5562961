/*
 * Strokes a pen path into quads. Each lineTo adds a quad of half-width width around the segment
 * from the last point, then moves the last point forward, and curveTo sends sampled points through
 * lineTo. moveTo only sets the pen, while beginPath, finish and drawTo do nothing. shiftAndAddLine
 * instead treats the quads as a ring that is written backwards.
 */
package blob.shape;

public class PathStroker extends QuadMeshBuilder implements PathSink {
    protected float lastX, lastY, width;
    /**
     * Holds the slot for the next shiftAndAddLine, counting down from capacity - 1 and wrapping
     * back after 0.
     */
    private int writeIndex;

    public PathStroker(int capacity, float maxOffsetDistance) {
        super(capacity);
        width = maxOffsetDistance;
        writeIndex = capacity - 1;
    }

    @Override
    public final void clear() {
        super.clear();
        writeIndex = capacity - 1;
    }

    @Override
    public final void setWidth(float maxOffsetDistance) {
        width = maxOffsetDistance;
    }

    public final void shiftAndAddLine(float dx, float x, float y, float x2, float y2) {
        // Moves every stored vertex by dx along x, including slots not written yet.
        for (int i = 0; i < vertices.length; ) {
            vertices[i++] += dx;
            vertices[i++] += 0;
        }
        // Setting count to writeIndex makes addLine overwrite that slot, and count then ends one
        // past it.
        count = writeIndex;
        addLine(x, y, x2, y2, width);
        if (--writeIndex == -1) {
            writeIndex = capacity - 1;
        }
    }

    @Override
    public final void setPosition(float lastX, float lastY) {
        this.lastX = lastX;
        this.lastY = lastY;
    }

    @Override
    public void lineTo(float x, float y) {
        addLine(lastX, lastY, x, y, width);
        lastX = x;
        lastY = y;
    }

    @Override
    public final void moveTo(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public final void beginPath(float x, float y) {

    }

    @Override
    public final void finish() {
    }

    @Override
    public final void drawTo(float x, float y) {

    }

    @Override
    public final void curveTo(float centerX, float centerY, float x, float y, int segments) {
        drawQuadratic(lastX, lastY, centerX, centerY, x, y, segments, this);
    }

    // Samples the quadratic Bezier at evenly spaced t and passes each point to sink.lineTo.
    public static void drawQuadratic(
            // P1
            final float startX, final float startY,
            // CP
            final float centerX, final float centerY,
            // P2
            final float endX, final float endY,
            int segments, PathSink sink) {

        // Blend runs from 0 to 1 over segments samples. With 5 segments, temp is 4 and blend is 0,
        // 0.25, 0.5, 0.75, 1. The first sample is the start point, so the first lineTo has zero
        // length, and segments must be at least 2.
        float temp = segments - 1;
        for (int t = 0; t < segments; t++) {
            float blend = t / temp;
            float bx = startX * ((1 - blend) * (1 - blend)) + 2 * (1 - blend) * blend * centerX + blend * blend * endX;
            float by = startY * ((1 - blend) * (1 - blend)) + 2 * (1 - blend) * blend * centerY + blend * blend * endY;

            sink.lineTo(bx, by);
        }
    }
}
