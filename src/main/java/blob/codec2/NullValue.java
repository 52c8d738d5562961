/*
 * Value under tag 5 with no content. It reads and writes nothing, reports size 0, returns null
 * from toFields and ignores fromFields.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;

public final class NullValue extends Value {

    public NullValue() {
        this.tagNumber = 5;
    }

    @Override
    public final Value newInstance() {
        return new NullValue();
    }

    @Override
    public final DevsonArray toFields() {
        return null;
    }

    @Override
    public final void fromFields(DevsonArray array) {
    }

    @Override
    public final int contentSize() {
        return 0;
    }

    @Override
    public final void readContent(ByteBuffer2 buf, ElementCodec codec) {
    }

    @Override
    protected final void setHeader(ByteBuffer2 dst) {
    }

}
