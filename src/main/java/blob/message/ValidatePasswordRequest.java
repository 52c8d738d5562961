/*
 * A base packet followed by a password; toString also prints the inherited extra field.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysBasePacket;
import blob.util.StringUtils;

public final class ValidatePasswordRequest extends SysBasePacket {
    public byte[] password = new byte[0];

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        // read always takes exactly 6 bytes after the base fields.
        password = buf.readBytes(6);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        // The array is sent as is, so password must hold 6 bytes for the +6 in payloadLength to
        // match.
        buf.writeBytes(password);
        return buf;
    }

    @Override
    public final int payloadLength() {
        return super.payloadLength() + 6;
    }

    @Override
    public final String toString() {
        return "PwValidationReq user: " + extra + ", pass: " + StringUtils.toHexDumpOf(password, password.length);
    }

    @Override
    public final byte getSubCode() {
        return 1;
    }

    @Override
    public final int getType() {
        return 18;
    }
}
