/*
 * Supplies the PrimitiveSpec codes exactly as LineKind does: format 4099, count 4104 and mode
 * 4105, with zero for the other four.
 */
package blob.prim;

import blob.app.RouteInfo;

public class QuadKind extends RouteInfo implements PrimitiveSpec {
    @Override
    public int getFormat() { return 4099; }
    @Override
    public int getCount() { return 4104; }
    @Override
    public int getFirst() { return 0; }
    @Override
    public int getMode() { return 4105; }
    @Override
    public int getStride() { return 0; }
    @Override
    public int getSize() { return 0; }
    @Override
    public int getIndex() { return 0; }
}
