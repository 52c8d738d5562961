package blob.shape;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;

public interface VertexSink {

    void clear();

    public ClippedPath.ClipPoint[] addQuad(
            float x0, float y0,
            float x1, float y1,
            float x2, float y2,
            float x3, float y3
    );

    n build(ae attributes);

    // Builds the mesh and writes, per vertex, a coordinate fading with the vertex's y over d.
    default n buildFaded(ae attributes, float d) {
        n m = build(attributes);
        float[] v = m.a, mV = m.b;

        final float sY = 0;
        for (int i = 0; i < mV.length; i++) {
            final float y = mV[i + 1] + sY;
            v[i++] = 1 - y / d;
            v[i] = 0.17f;
        }
        return m;
    }
}
