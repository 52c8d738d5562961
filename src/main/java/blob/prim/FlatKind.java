package blob.prim;

import blob.app.RouteInfo;

public class FlatKind extends RouteInfo {
    public int getFlatType() { return 4096; }
    public int getFlatFormat() { return 4099; }

    /**
     * Every per-index getter here returns zero regardless of index.
     */
    public int getFlatSize(int index) { return 0; }
    public int getFlatIndex(int index) { return 0; }
    public int getFlatCount(int index) { return 0; }
    public int getFlatFirst(int index) { return 0; }
    public int getFlatMode(int index) { return 0; }
    public int getFlatStride(int index) { return 0; }
    /**
     * Offset grows with index: index 2 gives 4105.
     */
    public int getFlatOffset(int index) { return 4103+index; }
}
