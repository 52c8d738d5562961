package blob.shape;

import blob.geom.BoundingBox;
import blob.geom.Vector2;

public final class ClippedPath extends PathStroker {

    private final BoundingBox clip;
    private boolean wasInside = true;

    public ClippedPath(int size, float width, BoundingBox clip) {
        super(size, width);
        this.clip = clip;
    }

    /**
     * Adds a quad to this path mesh, clipping its corners to the clip rectangle.
     *
     * @return Points of the clipped polygon, or an empty array when the quad is
     * entirely inside, entirely outside or has fewer than two corners inside
     */
    @Override
    public final ClipPoint[] addQuad(
            float x0,
            float y0,
            float x1, float y1,
            float x2, float y2,
            float x3, float y3
    ) {

        // Each corner's containment picks the path: all outside drops the quad, all inside passes
        // it unchanged.
        boolean p1 = clip.contains(x0, y0);
        boolean p2 = clip.contains(x1, y1);
        boolean p3 = clip.contains(x2, y2);
        boolean p4 = clip.contains(x3, y3);

        if (!p1 && !p2 && !p3 && !p4) {
            return new ClipPoint[0];
        }

        if (p1 && p2 && p3 && p4) {
            super.addQuad(x0, y0, x1, y1, x2, y2, x3, y3);
            return new ClipPoint[0];
        }

        final ClipPoint[] points = new ClipPoint[]{
                new ClipPoint(p1, new Vector2(x0, y0)),
                new ClipPoint(p2, new Vector2(x1, y1)),
                new ClipPoint(p3, new Vector2(x2, y2)),
                new ClipPoint(p4, new Vector2(x3, y3))
        };

        int count = 0;
        for (int i = 0; i < points.length; i++) {
            final ClipPoint point = points[i];
            if (point.inside) {
                count++;
            }
        }


        // Walk the corners starting at the first inside one; every outside corner
        // is moved onto the clip edge along the segment from the previous corner.
        if (count >= 2) {

            int index = -1;
            for (int i = 0; i < points.length; i++) {
                final ClipPoint point = points[i];
                if (point.inside) {
                    index = i;
                    break;
                }
            }

            int index2 = index;
            index++;
            // The walk starts just after the first inside corner and wraps, so each outside corner
            // is clipped against the latest corner already handled.
            ClipPoint lastInside = points[index2];
            for (int i = 0; i < points.length; i++) {
                if (index >= points.length) {
                    index = 0;
                }

                final ClipPoint point2 = points[index++];
                if (point2.inside) {
                    lastInside = point2;
                } else {
                    final Vector2 original = point2.original;
                    // A null result means the segment from the last point does not cross an edge;
                    // one coordinate is then snapped to that point's clipped position.
                    final Vector2 v = clip.intersectSegment(lastInside.original.x, lastInside.original.y, original.x, original.y);
                    if (v == null) {
                        point2.clipped = new Vector2(original.x, original.y);
                        if (original.x > clip.maxX || original.x < clip.minX) {
                            point2.clipped.x = lastInside.clipped.x;
                        } else if (original.y > clip.minY || original.y < clip.minY) {
                            point2.clipped.y = lastInside.clipped.y;
                        }
                        // A clipped outside corner becomes the anchor for the next one, so
                        // consecutive outside corners chain along the edge.
                        lastInside = point2;
                    } else {
                        point2.clipped = v;
                        lastInside = point2;
                    }
                }
            }
            super.addQuad(
                    points[0].clipped.x, points[0].clipped.y,
                    points[1].clipped.x, points[1].clipped.y,
                    points[2].clipped.x, points[2].clipped.y,
                    points[3].clipped.x, points[3].clipped.y
            );
            // Returning the corners lets the caller continue from the clipped positions.
            return points;
        }

        return new ClipPoint[0];
    }

    @Override
    public final void lineTo(float x, float y) {
        if (clip.contains(x, y)) {
            if (wasInside) {
                // Trivial case, both points within clipping rect
                super.lineTo(x, y);
            } else {
                // Previous point outside, current point inside
                final Vector2 i = clip.intersectSegment(x, y, lastX, lastY);
                addLine(i.x, i.y, x, y, width);
                lastX = x;
                lastY = y;
                wasInside = true;
            }
        } else {
            // Current point is outside
            wasInside = false;
            // Find intersection with clip, if any
            final Vector2 i = clip.intersectSegment(lastX, lastY, x, y);
            if (i != null) {
                addLine(lastX, lastY, i.x, i.y, width);
            }
            lastX = x;
            lastY = y;
        }
    }

    // A quad corner: whether it lies inside the clip, its original and its clipped position.
    static final class ClipPoint {
        public boolean inside;
        public Vector2 original;
        public Vector2 clipped;

        public ClipPoint(boolean inside, Vector2 original) {
            this.inside = inside;
            this.original = original;
            this.clipped = original;
        }
    }
}
