package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.commands.MessageRegistry;
import blob.listener.PacketListener;
import blob.listener.StreamParser;
import blob.messages.ConfigMessage;
import blob.messages.Message;
import java.util.ArrayList;
import java.util.List;

/** Sub messages read back from the wire as listener.StreamParser hands them on: the payload of each, in order. */
final class SubMessages {

	private SubMessages() {
	}

	static List<Packet> received(MessageRegistry registry, PacketBuffer wire) {
		List<Packet> got = new ArrayList<>();
		StreamParser parser = new StreamParser(registry);
		parser.listener = new PacketListener() {
			public void onFrame(ConfigMessage c) { }
			public void onPacket(Message m) { got.add(((SubMessageWrapper<?>) m).payload); }
			public void onSent(Message m) { }
		};
		parser.parse(wire.getData(), 0, wire.getWritePos());
		return got;
	}
}
