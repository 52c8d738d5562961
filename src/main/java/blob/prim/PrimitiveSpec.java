package blob.prim;

import blob.app.Route;

/**
 * Route that also reports format, count, first, mode, stride, size and index.
 */
public interface PrimitiveSpec extends Route {
    int getFormat();
    int getCount();
    int getFirst();
    int getMode();
    int getStride();
    int getSize();
    int getIndex();
}
