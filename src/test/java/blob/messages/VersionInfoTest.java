package blob.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.listener.PacketListener;
import blob.listener.StreamParser;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The console's version reply, framed by the stream parser and decoded through the registry, gives the firmware text and the band that mixer21.MixerConnection puts in the host entry. */
class VersionInfoTest {

	@Test
	void versionReplyGivesFirmwareTextAndBand() {
		VersionInfo sent = new VersionInfo((byte) 2);
		sent.product = 7;
		sent.major = 1;
		sent.minor = 12;
		sent.patch = 3;
		sent.build = 4021;
		List<Message> got = new ArrayList<>();
		StreamParser parser = new StreamParser(new MessageRegistry());
		parser.listener = new PacketListener() {
			public void onFrame(ConfigMessage c) { }
			public void onPacket(Message m) { got.add(m); }
			public void onSent(Message m) { }
		};
		PacketBuffer wire = sent.write();
		parser.parse(wire.getData(), 0, wire.getWritePos());

		VersionInfo version = (VersionInfo) got.get(0);
		assertEquals("1.12.3 build 4021", version.toVersionString() + " build " + version.build);
		assertEquals(3, version.bandIndex());
	}
}
