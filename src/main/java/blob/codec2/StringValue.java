/*
 * Text value under tag 12, encoded as UTF-8 with length counted in bytes.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

import java.nio.charset.StandardCharsets;

public final class StringValue extends Value {
    public String value;

    public StringValue(){
        this.tagNumber = 12;
    }

    @Override
    public final void fromFields(DevsonArray array) throws DevsonException {
        Object o;
        // The first field must be a String, or a DevsonException is thrown.
        if (!((o = array.values.get(0)) instanceof String)) {
            throw new DevsonException();
        }
        this.value = (String)o;
    }

    @Override
    public final void readContent(ByteBuffer2 buf, ElementCodec codec) {
        // Decodes exactly length bytes as UTF-8.
        this.value = buf.readFixedString(this.length, StandardCharsets.UTF_8);
    }

    @Override
    protected final void setHeader(ByteBuffer2 dst) {
        dst.writeString(this.value, StandardCharsets.UTF_8);
    }

    @Override
    public final Value newInstance() {
        return new StringValue();
    }

    @Override
    public final DevsonArray toFields() {
        DevsonArray array = new DevsonArray();
        array.add(this.value);
        return array;
    }

    @Override
    public final int contentSize() {
        // Counts UTF-8 bytes, not characters; for example, "é" gives 2, which matches what
        // readContent consumes.
        byte[] buffer = this.value.getBytes(StandardCharsets.UTF_8);
        return buffer.length;
    }
}
