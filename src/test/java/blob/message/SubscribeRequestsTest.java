package blob.message;

import static blob.packet.SysPackets.readBack;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Requests sent to the console: the subscribe requests RadioClient sends (the whole written buffer) carry the sub code and mask, or the meter port, where the reader finds them; the port setting request fits its length. */
class SubscribeRequestsTest {

	@Test
	void channelAndConsoleSubscriptionsSendTheirSubCodeAndMask() {
		ChannelSubscribeRequest channels = new ChannelSubscribeRequest();
		channels.header = new SysHeader();
		byte[] wire = channels.write().getData();
		assertEquals(4 + 36, wire.length);
		assertEquals("127 4 36 19", wire[0] + " " + wire[1] + " " + wire[2] + " " + wire[4]);
		assertArrayEquals(channels.mask, Arrays.copyOfRange(wire, 6, 40));

		ConsoleSubscribeRequest console = new ConsoleSubscribeRequest();
		console.header = new SysHeader();
		byte[] consoleWire = console.write().getData();
		assertEquals("127 4 36 21", consoleWire[0] + " " + consoleWire[1] + " " + consoleWire[2] + " " + consoleWire[4]);
	}

	/** RadioClient asks for meters with the port in this request, and takes the console's port from the same layout. */
	@Test
	void meterSubscriptionCarriesItsPort() {
		MeterSubscribeRequest sent = new MeterSubscribeRequest();
		sent.meterIndex = 50001;
		MeterSubscribeRequest got = readBack(sent, new MeterSubscribeRequest(), 0);
		assertEquals("2 50001", got.header.length + " " + got.meterIndex);
	}

	/** The port setting request that qulink.ControlMapper sends fills exactly its declared length, the label cut to fit. */
	@Test
	void portSettingRequestFitsItsLabelIntoTheDeclaredLength() {
		SetDeviceInfoRequest request = new SetDeviceInfoRequest();
		request.header = new SysHeader();
		request.mode = 2;
		request.level = 9;
		request.label = "A label longer than seventeen bytes";
		PacketBuffer wire = request.write();
		byte[] bytes = Arrays.copyOf(wire.getData(), wire.getWritePos());
		assertEquals(4 + 22, bytes.length);
		assertEquals("25 22", bytes[1] + " " + bytes[2]);
		assertEquals("9 2", bytes[4] + " " + bytes[7]);
		assertEquals("A label longer th", new String(bytes, 9, 17));
	}
}
