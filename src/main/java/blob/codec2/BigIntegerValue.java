/*
 * Integer value held as a BigInteger whose content is the two's-complement big-endian bytes from
 * toByteArray.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

import java.math.BigInteger;

public final class BigIntegerValue extends Value {
    public BigInteger value;

    public BigIntegerValue() {
        this.tagNumber = 2;
    }

    @Override
    public final Value newInstance() {
        return new BigIntegerValue();
    }

    @Override
    public final DevsonArray toFields() {
        DevsonArray array = new DevsonArray();
        // longValue keeps only the low 64 bits of larger values.
        array.pushLong(this.value.longValue());
        return array;
    }

    @Override
    public final void fromFields(DevsonArray array) throws DevsonException {
        // The first field must be a Number, or a DevsonException is thrown.
        if (!(array.values.get(0) instanceof Number)) {
            throw new DevsonException();
        }
        this.value = BigInteger.valueOf(array.getLong());
    }

    @Override
    public final int contentSize() {
        // Counts the two's-complement bytes, e.g. 255 needs a leading zero byte, giving 2.
        return this.value.toByteArray().length;
    }

    @Override
    public final void readContent(ByteBuffer2 buf, ElementCodec codec) {
        // Consumes exactly length bytes as a signed big-endian number.
        this.value = new BigInteger(buf.readBytes(this.length));
    }

    @Override
    protected final void setHeader(ByteBuffer2 dst) {
        dst.writeBytes(this.value.toByteArray());
    }
}
