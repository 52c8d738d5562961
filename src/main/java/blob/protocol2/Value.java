package blob.protocol2;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class Value {
    // High nibble: value class (0: short bytes, 1: unsigned/bytes, 2: signed, 3: string)
    // Low nibble: data width (or length for short bytes)
    public byte typeCode;

    public abstract static class ArrayValue extends Value {
        int length;

        public void read(LongBuffer buffer) {
            length = ByteBuffer2.BigEndian.readInt32(buffer);
            long available = (long) buffer.getData().length - buffer.getReadPos();
            if (length < 0 || (long) length * getWidth() > available) {
                throw new IndexOutOfBoundsException("Array length " + length + " exceeds remaining data");
            }
        }

        @Override
        public void write(LongBuffer buffer) {
            typeCode = (byte) ((byte) (getKind() & 0xf) << 4);
            typeCode |= getWidth() & 0x0f;
            super.write(buffer);
            length = getCount();
            ByteBuffer2.BigEndian.writeInt32(buffer, length);
        }

        protected abstract int getKind();

        protected abstract int getWidth();

        protected abstract int getCount();

        @Override
        public final int size() {
            return super.size() + 3 + 1 + getWidth() * getCount();
        }
    }

    public static final class Message extends Value {
        public int flags;
        public byte direction = 0x01;
        public byte count;
        public final List<Value> items = new ArrayList<>();

        public final void read(LongBuffer buffer) {
            flags = ByteBuffer2.BigEndian.readUInt16(buffer);
            direction = buffer.readByte();
            count = buffer.readByte();
            for (int i = 0; i < (count & 0xFF); i++) {
                items.add(ValueParser.readValue(buffer));
            }
        }

        @Override
        public final void write(LongBuffer buffer) {
            var msgBuffer = new LongBuffer(contentSize());
            ByteBuffer2.BigEndian.writeInt16(msgBuffer, flags);
            msgBuffer.writeByte(direction);
            msgBuffer.writeByte((byte) items.size());
            for (Value item : items) {
                item.write(msgBuffer);
            }
            var byteBuffer = new BytesValue();
            byteBuffer.bytes = msgBuffer.getData();
            byteBuffer.write(buffer);
        }

        private int contentSize() {
            var size = 4;
            for (Value item : items) {
                size += item.size();
            }
            return size;
        }

        @Override
        public final int size() {
            return new BytesValue(new byte[0]).size() + contentSize();
        }

        @Override
        public final Object getValue() {
            return items;
        }

        @Override
        public final Object getValueAt(int index) {
            return items.get(index);
        }

        @Override
        public final String toString() {
            var item = new ArrayList<String>();
            for (Value value : items) {
                item.add(value.toString());
            }
            return (direction == 0x01 ? "Req" : "Reply") + ", flags: " + StringUtils.intsToHex(new int[]{flags}, 1) + ", props:\n\t" + StringUtils.join("\n\t", item);
        }
    }

    public static final class ByteValue extends Value {
        byte value;

        public final void read(LongBuffer buffer) {
            value = buffer.readByte();
        }

        @Override
        public final void write(LongBuffer buffer) {
            buffer.writeByte((byte) 0x10);
            buffer.writeByte(value);
        }

        @Override
        public final int size() {
            return 2;
        }

        @Override
        public final Object getValue() {
            return value;
        }

        @Override
        public final Object getValueAt(int index) {
            return value;
        }
    }

    public static final class ShortBytesValue extends Value {
        public byte[] bytes;

        public final void read(LongBuffer buffer) {
            int len = typeCode & 0xF;
            if (len == 0 && buffer.getReadPos() < buffer.getData().length) {
                len = buffer.readByte() & 0xFF;
            }
            bytes = buffer.readBytes(len);
        }

        @Override
        public final void write(LongBuffer buffer) {
            if (bytes.length > 15) {
                typeCode = (byte) 0x00;
                buffer.writeByte(typeCode);
                buffer.writeByte((byte) bytes.length);
            } else {
                typeCode = (byte) (bytes.length & 0xf);
                buffer.writeByte(typeCode);
            }
            buffer.writeBytes(bytes);
        }

        @Override
        public final int size() {
            return (bytes.length > 15 ? 2 : 1) + bytes.length;
        }

        @Override
        public final Object getValue() {
            return bytes;
        }

        @Override
        public final Object getValueAt(int index) {
            return bytes[index];
        }

        @Override
        public final String toString() {
            var v = "bytes(" + bytes.length + "):";
            if (bytes.length < 512) {
                v += StringUtils.toHexDump(bytes);
            }
            return v;
        }
    }

    public static final class BytesValue extends ArrayValue {
        public byte[] bytes;

        public BytesValue() {
        }

        public BytesValue(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public final void read(LongBuffer buffer) {
            super.read(buffer);
            bytes = buffer.readBytes(length);
        }

        @Override
        public final void write(LongBuffer buffer) {
            super.write(buffer);
            buffer.writeBytes(bytes);
        }

        @Override
        public final Object getValue() {
            return bytes;
        }

        @Override
        public final Object getValueAt(int index) {
            return bytes[index];
        }

        @Override
        protected final int getKind() {
            return 0x01;
        }

        @Override
        protected final int getWidth() {
            return 1;
        }

        @Override
        protected final int getCount() {
            return bytes.length;
        }

        @Override
        public final String toString() {
            var v = "bytes(" + bytes.length + "):";
            if (bytes.length < 512) {
                v += StringUtils.toHexDump(bytes);
            }
            return v;
        }
    }

    public static final class StringValue extends ArrayValue {
        public String text;

        public StringValue() {
        }

        public StringValue(String value) {
            text = value;
        }

        @Override
        public final void read(LongBuffer buffer) {
            super.read(buffer);
            text = buffer.readFixedString(length, StandardCharsets.US_ASCII);
        }

        @Override
        public final void write(LongBuffer buffer) {
            super.write(buffer);
            buffer.writeBytesSkip(text.getBytes(StandardCharsets.US_ASCII), length);
        }

        @Override
        public final Object getValue() {
            return text;
        }

        @Override
        public final Object getValueAt(int index) {
            return text;
        }

        @Override
        protected final int getKind() {
            return 0x03;
        }

        @Override
        protected final int getWidth() {
            return 1;
        }

        @Override
        protected final int getCount() {
            return text.length() + 1;
        }

        @Override
        public final String toString() {
            return "str: " + text;
        }
    }

    public abstract static class IntArrayValue extends ArrayValue {
        public int[] values;

        public IntArrayValue() {
        }

        public IntArrayValue(int[] values) {
            this.values = values;
        }

        @Override
        protected abstract int getKind();

        @Override
        protected abstract int getWidth();

        @Override
        protected final int getCount() {
            return values.length;
        }

        @Override
        public final Object getValue() {
            return values[0];
        }

        @Override
        public final Object getValueAt(int index) {
            return values[index];
        }

        @Override
        public String toString() {
            if (values.length == 0) {
                return "empty";
            }
            List<Object> ints = new ArrayList<>();
            for (int value : values) {
                ints.add(value);
            }
            return StringUtils.join(",", ints);
        }

    }

    public static final class Uint16Array extends IntArrayValue {
        public Uint16Array() {
        }

        public Uint16Array(int[] values) {
            super(values);
        }

        @Override
        public final void read(LongBuffer buffer) {
            super.read(buffer);
            values = new int[length];
            for (int i = 0; i < length; i++) {
                values[i] = ByteBuffer2.BigEndian.readUInt16(buffer);
            }
        }

        @Override
        public final void write(LongBuffer buffer) {
            super.write(buffer);
            for (int i : values) {
                ByteBuffer2.BigEndian.writeInt16(buffer, i);
            }
        }

        @Override
        protected final int getKind() {
            return 0x01;
        }

        @Override
        protected final int getWidth() {
            return 2;
        }

        @Override
        public final String toString() {
            return "uint16: " + super.toString();
        }
    }

    public static final class Int16Array extends IntArrayValue {
        @Override
        public final void read(LongBuffer buffer) {
            super.read(buffer);
            values = new int[length];
            for (int i = 0; i < length; i++) {
                values[i] = ByteBuffer2.LittleEndian.readInt16LE(buffer);
            }
        }

        @Override
        public final void write(LongBuffer buffer) {
            super.write(buffer);
            for (int i : values) {
                ByteBuffer2.LittleEndian.writeInt16LE(buffer, i);
            }
        }

        @Override
        protected final int getKind() {
            return 0x02;
        }

        @Override
        protected final int getWidth() {
            return 2;
        }

        @Override
        public final String toString() {
            return "int16: " + super.toString();
        }
    }

    public static final class Uint32Array extends IntArrayValue {
        public Uint32Array() {
        }

        public Uint32Array(int[] values) {
            super(values);
        }

        @Override
        public final void read(LongBuffer buffer) {
            super.read(buffer);
            values = new int[length];
            for (int i = 0; i < length; i++) {
                values[i] = ByteBuffer2.BigEndian.readInt32(buffer);
            }
        }

        @Override
        public final void write(LongBuffer buffer) {
            super.write(buffer);
            for (int i : values) {
                ByteBuffer2.BigEndian.writeInt32(buffer, i);
            }
        }

        @Override
        protected final int getKind() {
            return 0x01;
        }

        @Override
        protected final int getWidth() {
            return 4;
        }

        @Override
        public final String toString() {
            return "uint32: " + super.toString();
        }
    }

    public static final class Int32Array extends IntArrayValue {
        public Int32Array() {
        }

        public Int32Array(int[] values) {
            super(values);
        }


        @Override
        public final void read(LongBuffer buffer) {
            super.read(buffer);
            values = new int[length];
            for (int i = 0; i < length; i++) {
                values[i] = ByteBuffer2.BigEndian.readInt32(buffer);
            }
        }

        @Override
        public final void write(LongBuffer buffer) {
            super.write(buffer);
            for (int i : values) {
                ByteBuffer2.BigEndian.writeInt32(buffer, i);
            }
        }

        @Override
        protected final int getKind() {
            return 0x02;
        }

        @Override
        protected final int getWidth() {
            return 4;
        }

        @Override
        public final String toString() {
            return "int32: " + super.toString();
        }
    }

    public void write(LongBuffer buffer) {
        buffer.writeByte(typeCode);
    }

    public int size() {
        return 1;
    }

    public abstract Object getValue();

    public abstract Object getValueAt(int offset);
}
