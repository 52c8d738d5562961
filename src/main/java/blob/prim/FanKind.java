/*
 * Gives six fixed integer codes, 4096 through 4101 in declaration order, on top of the route
 * information it extends.
 */
package blob.prim;

import blob.app.RouteInfo;

public class FanKind extends RouteInfo {
    public int getFanType() { return 4096; }
    public int getFanSize() { return 4097; }
    public int getFanIndex() { return 4098; }
    public int getFanFormat() { return 4099; }
    public int getFanStride() { return 4100; }
    public int getFanCount() { return 4101; }
}
