/*
 * Fixes Primitive's three codes at 4097, 4098 and 4099, and the class and its methods are final so
 * no subclass can change them.
 */
package blob.prim;

public final class FinalKind extends Primitive {
    @Override
    public final int getFormat() { return 4097; }
    @Override
    public final int getSize() { return 4098; }
    @Override
    public final int getIndex() { return 4099; }
}
