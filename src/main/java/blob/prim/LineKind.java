/*
 * Supplies the seven PrimitiveSpec codes as fixed values: format 4099, count 4104 and mode 4105,
 * with zero for first, stride, size and index. The spec's default crossover and notch methods read
 * these values.
 */
package blob.prim;

import blob.app.RouteInfo;

public class LineKind extends RouteInfo implements PrimitiveSpec {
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
