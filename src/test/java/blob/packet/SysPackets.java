package blob.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;

/** System packets read back from what they write, as the console's reader takes them: the 0x7F start, the header (of the kind given), then the body. */
public final class SysPackets {

	private SysPackets() {
	}

	public static <T extends SysPacket> T readBack(SysPacket sent, T got, int kind) {
		sent.header = new SysHeader();
		PacketBuffer in = new PacketBuffer(sent.write().getData());
		assertEquals(0x7F, in.readByte());
		got.header = new SysHeader();
		got.header.read(in);
		assertEquals(kind, got.header.kind);
		got.read(in);
		return got;
	}
}
