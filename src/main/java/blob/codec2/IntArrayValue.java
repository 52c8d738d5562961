/*
 * List of integers stored under tag 13, where each value is a varint and the content length is the
 * sum of their encoded sizes.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

import java.util.ArrayList;
import java.util.List;

public final class IntArrayValue extends Value {
    public final List<Integer> values = new ArrayList<>();

    public IntArrayValue() {
        this.tagNumber = 13;
    }

    @Override
    public final Value newInstance() {
        return new IntArrayValue();
    }

    @Override
    public final void readContent(ByteBuffer2 buf, ElementCodec codec) throws DevsonException {
        // Reads varints until the bytes consumed since position reach length. Each varint is
        // allowed up to length bytes.
        int position = buf.getReadPos();
        while (true) {
            if (!(buf.getReadPos() - position < this.length)) {
                return;
            }
            this.values.add(Integer.valueOf(VarIntCodec.readVarInt(buf, this.length)));
        }
    }

    @Override
    protected final void setHeader(ByteBuffer2 dst) {
        // Writes the varints back to back with no count or separator; readContent relies on length
        // to find the end.
        for (int i = 0; i < this.values.size(); i++) {
            byte[] buffer = VarIntCodec.encodeVarInt(this.values.get(i));
            dst.writeBytes(buffer);
        }
    }

    @Override
    public final DevsonArray toFields() {
        DevsonArray array = new DevsonArray();
        for (Integer v : this.values) {
            array.pushInt(v.intValue());
        }
        return array;
    }

    @Override
    public final void fromFields(DevsonArray array) {
        for (Object o : array.values) {
            // Each field must be a Long, or a ClassCastException is thrown. The int cast keeps the
            // low 32 bits.
            this.values.add((int)((Long)o).longValue());
        }
    }

    @Override
    public final int contentSize() {
        // Sums the size of each varint; for example, 300 encodes in 2 bytes and 5 in 1.
        int size = 0;
        for (int i = 0; i < this.values.size(); i++) {
            byte[] buffer = VarIntCodec.encodeVarInt(this.values.get(i));
            size += buffer.length;
        }
        return size;
    }
}
