/*
 * Raw byte value whose content is the byte array as it stands, length counted in bytes.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

import java.util.Iterator;

public final class BytesValue extends Value {
    public byte[] bytes;

    public BytesValue() {
        this.tagNumber = 4;
    }

    @Override
    public final void fromFields(DevsonArray array) throws DevsonException {
        Object o;
        Iterator iterator = array.values.iterator();
        // An empty field list returns without error and leaves bytes unchanged.
        if (!iterator.hasNext()) return;
        Object object = o = iterator.next();
        // Only a byte[] first field is accepted; any other type throws.
        if (object instanceof byte[]) {
            this.bytes = (byte[])o;
            return;
        }
        throw new DevsonException();
    }

    @Override
    public final void readContent(ByteBuffer2 buf, ElementCodec codec) {
        // Takes exactly length bytes from the buffer.
        this.bytes = buf.readBytes(this.length);

    }

    @Override
    protected final void setHeader(ByteBuffer2 dst) {
        dst.writeBytes(this.bytes);
    }

    @Override
    public final Value newInstance() {
        return new BytesValue();
    }

    @Override
    public final DevsonArray toFields() {
        DevsonArray array = new DevsonArray();
        // The array reference itself is added, not a copy made here.
        array.values.add(this.bytes);
        return array;
    }

    @Override
    public final int contentSize() {
        return this.bytes.length;
    }
}
