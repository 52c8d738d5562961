package blob.surface4;

import blob.app.Route;
import blob.attr.Attribute;

// base offsets shifted by 0x7000
public final class ExtendedOffsets extends Attribute {

    /**
     * Only level, base and label are shifted; every other address stays inherited.
     */
    public ExtendedOffsets(Route z) {
        super(z);
    }

    @Override
    public final int levelAddress()
    { return super.levelAddress() + 0x7000; }

    @Override
    public final int baseAddress()
    { return super.baseAddress() + 0x7000; }

    @Override
    public final int labelAddress()
    { return super.labelAddress() + 0x7000; }
}
