/*
 * Builds and parses a device-description frame with message code 0. encode stamps the header, then
 * appends a fixed-order body: ids, a 16-byte address, a 32-bit timestamp, port, a 48-bit MAC and
 * three version ints. decode reads the same fields back in the same order. setAddress fills the
 * address bytes and macAddress from one 6-byte MAC.
 */
package blob.frame2;

import blob.buffer2.WireBuffer;

/**
 * Device Info packet.
 */
public final class DeviceInfo extends Message {

    public int deviceId;
    public byte flags = 1;
    public int nameLength = 16;
    public byte[] address;
    public long timestamp;
    public int port;
    public byte mode = 1;
    public long macAddress;
    public byte type;
    public int major;
    public int minor;
    public int build;

    @Override
    public final WireBuffer encode() {
        // Called only so Message sets header.sequence to size(); its buffer is discarded and the
        // header is serialised again below, once the code is set.
        super.encode();
        header.sourcePort = 0;
        WireBuffer buf = header.toBuffer();
        buf.writeShort(deviceId);
        buf.writeByte(flags);
        buf.writeShort(nameLength);
        buf.writeBytes(address);
        buf.writeInt32(timestamp);
        buf.writeShort(port);
        buf.writeByte(mode);
        buf.writeLong48(macAddress);
        buf.writeByte(type);
        buf.writeInt(major);
        buf.writeInt(minor);
        buf.writeInt(build);

        return buf;
    }

    @Override
    public final void decode(WireBuffer buf) {
        super.decode(buf);

        this.deviceId = buf.readUnsignedShort();
        this.flags = buf.readByte();
        this.nameLength = buf.readUnsignedShort();
        this.address = buf.readBytes(nameLength);
        this.timestamp = buf.readUnsignedInt();
        this.port = buf.readUnsignedShort();
        this.mode = buf.readByte();
        this.macAddress = buf.readLong48();
        this.type = buf.readByte();
        this.major = buf.readInt();
        this.minor = buf.readInt();
        this.build = buf.readInt();
    }

    @Override
    public final int size() {
        // 31 fixed body bytes plus a 16-byte address: 2+1+2+4+2+1+6+1+4+4+4 = 31, and 31 + 16 =
        // 47.
        return super.size() + 47;
    }

    public final void setAddress(byte[] mac) {
        // Address is 16 bytes long, all zeros apart from mac in last 6 bytes
        address = new byte[16];
        System.arraycopy(mac, 0, address, 10, 6);
        macAddress = WireBuffer.decodeLong(mac, 0, 40);
    }

    @Override
    public final int hashCode() {
        return deviceId + major;
    }

}
