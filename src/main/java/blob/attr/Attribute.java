package blob.attr;

import blob.app.Route;
import blob.app.RouteInfo;

/**
 * Route carrying fixed type, size and index codes; may be built with or without a route.
 */
public class Attribute extends RouteInfo {
    public Attribute() {}
    public Attribute(Route r) { super(r); }
    public int getAttrType() { return 4097; }
    public int getAttrSize() { return 4098; }
    public int getAttrIndex() { return 4099; }
    /** The low one of the three codes, a head amp's gain (threeband.ThreeBandSetup): the type code. */
    public int lowIndex() { return getAttrType(); }
}
