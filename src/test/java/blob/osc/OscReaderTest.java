package blob.osc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.tree2.TaggedValue;
import java.util.List;
import org.junit.jupiter.api.Test;

/** An OSC datagram as the UDP clients get it: in a receive buffer longer than itself, read up to its own length. */
class OscReaderTest {

	@Test
	void aDatagramDecodesFromTheReceiveBuffer() {
		OscWriter writer = new OscWriter();
		writer.begin("/ch/01/config/name", 2);
		writer.addString("Vocal");
		writer.addInt(-7);
		byte[] datagram = writer.finish();
		byte[] received = new byte[512];
		System.arraycopy(datagram, 0, received, 0, datagram.length);

		TaggedValue packet = new TaggedValue();
		new OscReader().decode(received, datagram.length, packet); // as osc2.OscConsoleClient.onReceive

		assertEquals("/ch/01/config/name [Vocal, -7]", packet.name + " " + List.of(packet.children));
	}
}
