/*
 * Fixed eight-byte record: a lead byte 0xF7, marker (default -1), the high and low bytes of a
 * 16-bit pair, min, max and a short count. readFrom starts at marker, so the buffer must already
 * be past the lead byte. getMin, getMax and getCount expose the decoded values through Sizes.
 */
package blob.messages;

import blob.buffer.PacketBuffer;
import blob.sizes.Sizes;

public final class ConfigMessage implements Sizes, Writable {
    public byte marker = -1;
    public byte highByte;
    public byte lowByte;
    public byte minValue;
    public byte maxValue;
    public int count;

    public ConfigMessage() {
    }

    public ConfigMessage(byte highByte, byte lowByte) {
        this.highByte = highByte;
        this.lowByte = lowByte;
    }

    public final void setPair(int value) {
        // Keeps the low 16 bits. For example, 0x1234 gives high 0x12 and low 0x34.
        highByte = (byte)(value >> 8);
        lowByte = (byte)value;
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf;
        (buf = new PacketBuffer(8)).writeByte((byte)0xF7);
        buf.writeByte(marker);
        buf.writeByte(highByte);
        buf.writeByte(lowByte);
        buf.writeByte(minValue);
        buf.writeByte(maxValue);
        buf.writeShort(count);
        return buf;
    }

    public final void readFrom(PacketBuffer buf) {
        marker = buf.readByte();
        highByte = buf.readByte();
        lowByte = buf.readByte();
        minValue = buf.readByte();
        maxValue = buf.readByte();
        count = buf.readShort();
    }

    /**
     * min and max are sign-extended from byte, so a stored 0xFF reports -1.
     */
    @Override
    public final int getMin() {
        return minValue;
    }

    @Override
    public final int getMax() {
        return maxValue;
    }

    @Override
    public final int getCount() {
        return count;
    }
}
