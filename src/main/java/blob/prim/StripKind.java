package blob.prim;

import blob.app.RouteInfo;

/**
 * Exposes fixed type and size codes.
 */
public class StripKind extends RouteInfo {
    public int getStripType() { return 4096; }
    public int getStripSize() { return 4097; }
    /** Same as getStripType: the code of the kind's first (value) parameter. */
    public int primaryIndex() { return getStripType(); }
    /** Same as getStripSize: the code of the kind's second (switch) parameter. */
    public int secondaryIndex() { return getStripSize(); }
}
