/*
 * Adds pen-style drawing calls to the quad and build calls, and each implementation decides which
 * calls act and which do nothing.
 */
package blob.shape;

public interface PathSink extends VertexSink {

    void setWidth(float maxOffsetDistance);

    void setPosition(float lastX, float lastY);

    void lineTo(float x, float y);

    void moveTo(float x, float y);

    void beginPath(float x, float y);

    void finish();

    void drawTo(float x, float y);

    void curveTo(float x1, float y1, float x2, float y2, int segments);
}
