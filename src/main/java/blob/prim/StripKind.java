/*
 * Gives two fixed codes: 4096 for the type and 4097 for the size.
 */
package blob.prim;

import blob.app.RouteInfo;

public class StripKind extends RouteInfo {
    public int getStripType() { return 4096; }
    public int getStripSize() { return 4097; }
}
