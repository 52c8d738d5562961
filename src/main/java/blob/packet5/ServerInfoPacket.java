/*
 * Carries two one-byte version numbers, two 4-byte big-endian integers and two NUL-terminated
 * ASCII strings, name then motd.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;
import java.nio.charset.StandardCharsets;

public final class ServerInfoPacket extends Packet {
	public int major, minor;
	public int seed, checksum;

	public String name = "";
	public String motd = "";

	public ServerInfoPacket(PacketHeader header) {
		super(header);
		header.type = 1;
	}

	@Override
	public final void read(LongBuffer packet) {
		major = packet.readByte() & 0xFF;
		minor = packet.readByte() & 0xFF;

		seed = BigEndian.readInt32(packet);
		checksum = BigEndian.readInt32(packet);

		name = packet.readCString(20, StandardCharsets.US_ASCII);
		motd = packet.readCString(512, StandardCharsets.US_ASCII);
	}

	@Override
	protected final void write(LongBuffer packet) {
		packet.writeByte((byte) major);
		packet.writeByte((byte) minor);

		BigEndian.writeInt32(packet, seed);
		BigEndian.writeInt32(packet, checksum);

		packet.writeString(name, StandardCharsets.US_ASCII);
		packet.writeByte((byte) 0);

		packet.writeString(motd, StandardCharsets.US_ASCII);
		packet.writeByte((byte) 0);
	}

	/**
	 * The size is 10 fixed bytes plus each string and its terminator: name "srv" and motd "hi"
	 * give 10 + 4 + 3 = 17.
	 */
	@Override
	protected final int size() {return 2 + 4 + 4 + name.length() + 1 + motd.length() + 1;}
}
