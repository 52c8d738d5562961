/*
 * Two wire layouts for the same `Message` header fields. Each format writes and reads one payload
 * value, parses a header from a `ByteStream` and serializes a whole packet. A packet is a one-byte
 * start marker, the id as a short, then flags, status, type and payload length, the payload and a
 * one-byte end marker. The narrow layout writes those four fields as shorts and the wide one as
 * ints. `FrameParser` chooses the format from the start marker.
 */
package blob.framing;

import blob.data.ByteBuffer2.BigEndian;
import blob.showfile.ByteStream;
import blob.message2.Message;

public interface FrameFormat {

    void writeValue(int value, ByteStream stream);
    int readValue(Message message);
    int getValueSize();

    void readHeader(Message msg, ByteStream stream);
    ByteStream writePacket(Message msg);
    int getPacketSize();

    final class NarrowFormat implements FrameFormat {

        @Override
        public final void writeValue(int value, ByteStream stream) {
            stream.writeShort(value);
        }

        @Override
        public final int readValue(Message msg) {
            // Reads from payload offset 0, so the payload must hold at least `getValueSize()`
            // bytes.
            return BigEndian.readUInt16(msg.payload, 0);
        }

        @Override
        public final int getValueSize() {
            return 2;
        }

        @Override
        public final void readHeader(Message msg, ByteStream stream) {
            // Expects the start marker already consumed: the five 2-byte fields take 10 bytes,
            // which is why `FrameParser` asks for 10 bytes after the marker.
            msg.id = stream.readUnsignedShort();
            msg.flags = stream.readUnsignedShort();
            msg.status = stream.readUnsignedShort();
            msg.type = stream.readUnsignedShort();
            msg.length = stream.readUnsignedShort();
        }

        @Override
        public final ByteStream writePacket(Message msg) {
            // A null payload becomes empty, so length 0 is sent and the parser's length+1 still
            // reaches the end marker.
            if (msg.payload == null) {
                msg.payload = new byte[0];
            }
            // `length` is set from the payload before `bodyEnd` sizes the stream, so the header
            // length always matches the bytes written.
            msg.length = msg.payload.length;

            ByteStream p = new ByteStream(msg.bodyEnd());
            // The start marker tells `FrameParser` which layout follows; the wide layout uses -15
            // instead.
            p.writeByte((byte) -16);
            p.writeShort(msg.id);
            p.writeShort(msg.flags);
            p.writeShort(msg.status);
            p.writeShort(msg.type);
            p.writeShort(msg.payload.length);
            p.writeBytes(msg.payload);
            p.writeByte((byte) -9);

            return p;
        }

        @Override
        public final int getPacketSize() {
            // 1 start byte + 5 shorts (10) + 1 end byte = 12 bytes of framing around the payload.
            return 12;
        }

    }

    final class WideFormat implements FrameFormat {

        @Override
        public final void writeValue(int value, ByteStream stream) {
            stream.writeInt(value);
        }

        @Override
        public final int readValue(Message msg) {
            return BigEndian.readInt32(msg.payload, 0);
        }

        @Override
        public final int getValueSize() {
            return 4;
        }

        @Override
        public final void readHeader(Message msg, ByteStream stream) {
            // The id stays a 2-byte field even in the wide layout, so the header is 2 + 4×4 = 18
            // bytes, matching the parser's `remaining = 18`.
            msg.id = stream.readUnsignedShort();
            msg.flags = stream.readInt();
            msg.status = stream.readInt();
            msg.type = stream.readInt();
            msg.length = stream.readInt();
        }

        @Override
        public final ByteStream writePacket(Message msg) {
            if (msg.payload == null) {
                msg.payload = new byte[0];
            }
            msg.length = msg.payload.length;

            ByteStream p = new ByteStream(msg.bodyEnd());
            p.writeByte((byte) -15);
            p.writeShort(msg.id);
            p.writeInt(msg.flags);
            p.writeInt(msg.status);
            p.writeInt(msg.type);
            p.writeInt(msg.payload.length);
            p.writeBytes(msg.payload);
            p.writeByte((byte) -8);

            return p;
        }

        @Override
        public final int getPacketSize() {
            // 1 start byte + 18 header bytes + 1 end byte = 20.
            return 20;
        }
    }
}
