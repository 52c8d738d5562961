/*
 * Gives two fixed codes, 4096 and 4097, on route information built from a given route through
 * RouteInfo's constructor.
 */
package blob.prim;

import blob.app.Route;
import blob.app.RouteInfo;

public class TriangleKind extends RouteInfo {
    public TriangleKind(Route o)  { super(o ); }
    public int getFormatTriangles() { return 4096; } 
    public int getSizeTriangles() { return 4097; }
}
