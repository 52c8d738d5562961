/*
 * Boolean value with one content byte, written as 0xFF for true and 0x00 for false.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

public final class BooleanValue extends Value {
    public boolean value;

    public BooleanValue() {
        this.tagNumber = 1;
    }

    @Override
    public final void readContent(ByteBuffer2 buf, ElementCodec codec) {
        // Any non-zero byte reads as true, not only 0xFF.
        this.value = buf.readByte() != 0;
    }

    @Override
    protected final void setHeader(ByteBuffer2 dst) {
        // The byte 255 is cast to 0xFF, which is -1 as a signed byte.
        int byt = this.value ? 255 : 0;
        byte bt = (byte)byt;
        dst.writeByte(bt);
    }

    @Override
    public final Value newInstance() {
        return new BooleanValue();
    }

    @Override
    public final DevsonArray toFields() {
        DevsonArray array = new DevsonArray();
        array.pushBoolean(this.value);
        return array;
    }

    @Override
    public final void fromFields(DevsonArray array) throws DevsonException {
        Object o;
        // The first field must be a Boolean, or a DevsonException is thrown.
        if (!((o = array.values.get(0)) instanceof Boolean)) {
            throw new DevsonException();
        }
        this.value = (Boolean) o;
    }

    @Override
    public final int contentSize() {
        return 1;
    }
}
