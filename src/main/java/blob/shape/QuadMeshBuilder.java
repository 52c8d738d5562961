/*
 * Fills fixed-size vertex and index arrays with quads at the slot that count points to. Each quad
 * uses eight floats (four x,y corners) and six indices (two triangles that share the first and
 * third corners). build passes both full arrays and resets count, so the next quads overwrite from
 * slot 0.
 */
package blob.shape;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;

public class QuadMeshBuilder implements VertexSink {

    protected final float[] vertices;
    protected final short[] indices;
    protected int count = 0;
    protected final int capacity;

    public QuadMeshBuilder() {
        this(1);
    }

    public QuadMeshBuilder(int size) {
        capacity = size;
        vertices = new float[capacity << 3];
        // Indices are shorts and each quad uses four, so the vertex numbers stay valid only up to
        // capacity 8192 (last index 32767).
        indices = new short[capacity * 6];
    }

    @Override
    public void clear() {
        count = 0;
    }

    public final void addLine(float x, float y, float x2, float y2, float width) {
        // Lines past capacity are dropped without any error.
        if (count >= capacity) {
            return;
        }

        final float dx = x2 - x;
        final float dy = y2 - y;
        // This is the inverse length. For a zero-length line it is infinite and becomes 0, so all
        // four corners fall onto the point.
        float length = (float) (1d / Math.sqrt(dx * dx + dy * dy));

        if (Float.isInfinite(length)) {
            length = 0;
        }
        // The direction is scaled to width and turned a quarter turn, so width is the offset on
        // each side. From 0,0 to 10,0 with width 2, the corners are 0,-2, 0,2, 10,2 and 10,-2.
        final float sx = dx * (length * width);
        final float sy = dy * (length * width);

        int indexPos = count * 6;
        int vPos = count << 3;
        short index = (short) (count << 2);

        indices[indexPos++] = index;
        indices[indexPos++] = (short) (index + 1);
        indices[indexPos++] = (short) (index + 2);

        indices[indexPos++] = index;
        indices[indexPos++] = (short) (index + 2);
        indices[indexPos++] = (short) (index + 3);

        vertices[vPos++] = x + sy;
        vertices[vPos++] = y - sx;

        vertices[vPos++] = x - sy;
        vertices[vPos++] = y + sx;

        vertices[vPos++] = x2 - sy;
        vertices[vPos++] = y2 + sx;

        vertices[vPos++] = x2 + sy;
        vertices[vPos] = y2 - sx;
        count++;
    }

    @Override
    public ClippedPath.ClipPoint[] addQuad(
            float x0, float y0,
            float x1, float y1,
            float x2, float y2,
            float x3, float y3
    ) {

        // Nothing checks capacity here, so callers must keep count below capacity.
        int indexPos = count * 6;
        int vPos = count << 3;
        short index = (short) (count << 2);

        indices[indexPos++] = index;
        indices[indexPos++] = (short) (index + 1);
        indices[indexPos++] = (short) (index + 2);

        indices[indexPos++] = index;
        indices[indexPos++] = (short) (index + 2);
        indices[indexPos++] = (short) (index + 3);

        vertices[vPos++] = x0;
        vertices[vPos++] = y0;

        vertices[vPos++] = x1;
        vertices[vPos++] = y1;

        vertices[vPos++] = x2;
        vertices[vPos++] = y2;

        vertices[vPos++] = x3;
        vertices[vPos] = y3;
        count++;
        return new ClippedPath.ClipPoint[0];
    }

    @Override
    public final n build(ae attributes) {
        count = 0;
        return new n(attributes, vertices, indices);
    }
}
