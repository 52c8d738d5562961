/*
 * Sub-packet under subtype 0x04 whose sub-code is read from the stream and followed by a variable
 * payload.
 */
package blob.packet;

import blob.buffer.PacketBuffer;
import blob.util.StringUtils;

public class SysSubPacket extends SysBasePacket {

    public byte subCode;
    public byte[] payload;

    /**
     * Sub-code stays -1 until it is read or given.
     */
    public SysSubPacket() {
        payload = new byte[0];
        subCode = -1;
    }

    public SysSubPacket(byte subCode) {
        payload = new byte[0];
        this.subCode = subCode;
    }

    @Override
    public final void read(PacketBuffer buffer) {
        subCode = buffer.readByte();
        extra = buffer.readByte();

        // length counts the sub-code and extra bytes, so length 5 leaves 3 payload bytes; 2 or
        // less keeps the current payload.
        if (header.length > 2) {
            payload = buffer.readBytes(header.length - 2);
        }
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buffer = super.write();

        buffer.writeBytes(payload);

        return buffer;
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public final int payloadLength() {
        // 2 plus the payload, e.g. 3 payload bytes give 5, the length buildHeader writes.
        return super.payloadLength() + payload.length;
    }

    @Override
    public final byte getSubCode() {
        return subCode;
    }

    @Override
    public String toString() {
        return "SYS SUB " + subCode + ": " + StringUtils.toHexDumpOf(payload, payload.length);
    }

}
