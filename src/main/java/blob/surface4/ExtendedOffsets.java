/*
 * Wraps an Attribute and adds 0x7000 to its type, size and index. For example, an inherited index
 * of 0x10 becomes 0x7010.
 */
package blob.surface4;

import blob.app.Route;
import blob.attr.Attribute;

// base offsets shifted by 0x7000
public final class ExtendedOffsets extends Attribute {

    public ExtendedOffsets(Route z) {
        super(z);
    }

    @Override
    public final int getAttrType()
    { return super.getAttrType() + 0x7000; }

    @Override
    public final int getAttrSize()
    { return super.getAttrSize() + 0x7000; }

    @Override
    public final int getAttrIndex()
    { return super.getAttrIndex() + 0x7000; }
}
