/*
 * Gives a fixed type code of 4099 and four indexed code series that start at 4102, 4106, 4110 and
 * 4114.
 */
package blob.prim;

import blob.app.RouteInfo;

public class OffsetKind extends RouteInfo {
    public int getOffsetType() { return 4099; }

    /**
     * Each series is four codes wide, so indexes 0 to 3 stay apart. Index 4 of one series equals
     * index 0 of the next.
     */
    public int getOffsetFirst(int index) { return 4102+index; }
    public int getOffsetSecond(int index) { return 4106+index; }
    public int getOffsetThird(int index) { return 4110+index; }
    public int getOffsetFourth(int index) { return 4114+index; }
}
