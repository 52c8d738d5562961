package blob.template2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/** The console clock message (protocol6.PacketRegistry type 15, kind 26): the time in epoch seconds, then the local zone offset in whole hours. */
class TimeSyncPacketTest {

	@Test
	void sendsEpochSecondsAndWholeHourOffset() {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30")); // a part-hour zone: the half hour is dropped
		try {
			long before = System.currentTimeMillis() / 1000;
			PacketBuffer wire = new TimeSyncPacket((byte) 26).write();
			PacketBuffer in = new PacketBuffer(wire.getData());
			in.skipRead(wire.getWritePos() - 14);
			assertEquals(0x7F, in.readByte());
			RequestMessage header = new RequestMessage();
			header.readFrom(in);
			assertEquals(26, header.kind);
			assertEquals(8, header.length);
			assertEquals(before, in.readInt(), 2.0); // compared as doubles: a float cannot hold the seconds exactly
			assertEquals(5, in.readInt());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
