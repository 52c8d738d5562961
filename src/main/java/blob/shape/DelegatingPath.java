/*
 * Turns each line into a filled quad that reaches from the segment down to a horizontal line at
 * baseX, so a polyline becomes a filled band. The pen starts where beginPath or setPosition puts
 * it, and each lineTo moves it. curveTo samples a quadratic through this class's own lineTo, so
 * curves are filled the same way.
 */
package blob.shape;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;

public final class DelegatingPath implements PathSink {

    private final PathSink delegate;
    private float penX, penY;
    public float baseX;
    /**
     * Holds the points from the last lineTo. A ClippedPath returns them only when it had to clip
     * the quad.
     */
    ClippedPath.ClipPoint[] clipped;

    public DelegatingPath(ClippedPath delegate) {
        this.delegate = delegate;
    }

    public DelegatingPath(int capacity) {
        this.delegate = new PathStroker(capacity, 0);
    }

    @Override
    public final void lineTo(float x, float y) {
        // The corners run new point, foot of new point, foot of pen, then pen, and baseX is used
        // as a y value.
        clipped = delegate.addQuad(
                x, y,

                x, baseX,

                penX, baseX,

                penX, penY
        );
        penX = x;
        penY = y;
    }

    @Override
    public final void moveTo(float x, float y) {

    }

    @Override
    public final void beginPath(float x, float y) {
        setPosition(x, y);
    }

    @Override
    public final void finish() {
        if (clipped != null && clipped.length > 0) {
            // After a clipped quad, the pen moves to the clipped position of the new point, so the
            // next quad starts on the clip edge.
            penX = clipped[0].clipped.x;
            penY = clipped[0].clipped.y;
        }
    }

    @Override
    public final void drawTo(float x, float y) {
        lineTo(x, y);
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final ClippedPath.ClipPoint[] addQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        delegate.addQuad(x0, y0, x1, y1, x2, y2, x3, y3);
        return new ClippedPath.ClipPoint[0];
    }

    @Override
    public final n build(ae attributes) {
        return delegate.build(attributes);
    }

    @Override
    public final void setWidth(float width) {
        delegate.setWidth(width);
    }

    @Override
    public final void setPosition(float lastX, float lastY) {
        delegate.setPosition(lastX, lastY);
        penX = lastX;
        penY = lastY;
    }

    @Override
    public final void curveTo(float centerX, float centerY, float x, float y, int segments) {
        PathStroker.drawQuadratic(penX, penY, centerX, centerY, x, y, segments, this);
    }
}
