/*
 * Sends every path call to each child sink in array order, so one series of pen moves, lines and
 * curves feeds several sinks at once. The varargs array is kept as given, so the order of the
 * children is whatever the caller set up. Child results are dropped: addQuad always returns an
 * empty array and build returns null, so each child's result has to be built from that child
 * directly.
 */
package blob.shape;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;

public final class CompositePath implements PathSink {

    /**
     * This array is public and can be changed in place, and replacing an element changes where
     * later calls go.
     */
    public final PathSink[] children;

    public CompositePath(PathSink... children) {
        this.children = children;
    }

    @Override
    public final void clear() {
        for (int i = 0; i < children.length; i++) {
            children[i].clear();
        }
    }

    @Override
    public final ClippedPath.ClipPoint[] addQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        for (int i = 0; i < children.length; i++) {
            final PathSink child = children[i];
            child.addQuad(x0, y0, x1, y1, x2, y2, x3, y3);
        }
        // Each child's clipped points are thrown away, so this empty array says nothing about
        // whether any child clipped.
        return new ClippedPath.ClipPoint[0];
    }

    @Override
    public final n build(ae attributes) {
        // No combined result is produced here, and the children keep their own data.
        return null;
    }

    @Override
    public final void setWidth(float maxOffsetDistance) {
        for (int i = 0; i < children.length; i++) {
            children[i].setWidth(maxOffsetDistance);
        }
    }

    @Override
    public final void setPosition(float lastX, float lastY) {
        for (int i = 0; i < children.length; i++) {
            children[i].setPosition(lastX, lastY);
        }
    }

    @Override
    public final void lineTo(float x, float y) {
        for (int i = 0; i < children.length; i++) {
            children[i].lineTo(x, y);
        }
    }

    @Override
    public final void moveTo(float x, float y) {
        for (int i = 0; i < children.length; i++) {
            children[i].moveTo(x, y);
        }
    }

    @Override
    public final void beginPath(float x, float y) {
        for (int i = 0; i < children.length; i++) {
            children[i].beginPath(x, y);
        }
    }

    @Override
    public final void finish() {
        for (int i = 0; i < children.length; i++) {
            children[i].finish();
        }
    }

    @Override
    public final void drawTo(float x, float y) {
        for (int i = 0; i < children.length; i++) {
            children[i].drawTo(x, y);
        }
    }

    @Override
    public final void curveTo(float centerX, float centerY, float x, float y, int segments) {
        for (int i = 0; i < children.length; i++) {
            children[i].curveTo(centerX, centerY, x, y, segments);
        }
    }
}
