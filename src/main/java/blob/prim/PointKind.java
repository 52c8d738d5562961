package blob.prim;

import blob.app.RouteInfo;

/**
 * Fixed point codes. Values run from 4096 to 4107 but are not assigned in getter order.
 */
public class PointKind extends RouteInfo {
    public int getPointType() { return 4096; }
    public int getPointLength() { return 4097; }
    public int getPointWidth() { return 4098; }
    public int getPointSize() { return 4099; }
    public int getPointIndex() { return 4100; }
    public int getPointFirst() { return 4103; }
    public int getPointBase() { return 4102; }
    public int getPointMode() { return 4104; }
    public int getPointCount() { return 4107; }
    public int getPointFormat() { return 4105; }
    public int getPointStride() { return 4106; }
    /**
     * Always zero, whatever the index.
     */
    public int getPointOffset(int index) { return 0; }
}
