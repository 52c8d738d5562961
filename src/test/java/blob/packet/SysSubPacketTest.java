package blob.packet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** System sub and data packets: what one writes after its 0x7F header (kind, length, sub code, flag, payload) is read back whole. */
class SysSubPacketTest {

	private static <T extends SysPacket> T readBack(SysPacket sent, T got, int kind, int length) {
		sent.header = new SysHeader();
		PacketBuffer wire = sent.write();
		PacketBuffer in = new PacketBuffer(Arrays.copyOf(wire.getData(), wire.getWritePos()));
		assertEquals(0x7F, in.readByte());
		got.header = new SysHeader();
		got.header.read(in);
		assertEquals(kind, got.header.kind);
		assertEquals(length, got.header.length);
		got.read(in);
		assertEquals(wire.getWritePos(), in.getReadPos());
		return got;
	}

	@Test
	void subAndDataPacketsReadBackWhatTheyWrite() {
		SysSubPacket request = new SysSubPacket((byte) 13);
		request.extra = 1;
		request.payload = new byte[] {4, 5, 6};
		SysSubPacket got = readBack(request, new SysSubPacket(), 4, 5);
		assertEquals(13, got.subCode);
		assertEquals(1, got.extra);
		assertArrayEquals(new byte[] {4, 5, 6}, got.payload);

		SysDataPacket data = new SysDataPacket();
		data.data = new byte[] {9, 8};
		assertArrayEquals(new byte[] {9, 8}, readBack(data, new SysDataPacket(), 0, 2).data);
		assertArrayEquals(new byte[0], readBack(new SysDataPacket(), new SysDataPacket(), 0, 0).data);
	}
}
