package blob.framing2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.ByteBuffer2;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Reading a received frame's header as PacketAssembler does: which frames start, continue or end a packet, the extension, and pings as whole frames. */
class FrameHeaderTest {

	@Test
	void receivedHeadersTellWholeFirstMiddleAndLastFramesApart() {
		FrameHeader sent = new FrameHeader();
		sent.channel = 3;
		sent.extension = new byte[] {5, 2}; // as schema.Framer wraps a payload
		List<byte[]> frames = FrameEncoderTest.frames(FrameEncoder.encode(sent, new byte[2500]));
		sent.extension = new byte[] {5, 2, 9};
		frames.addAll(FrameEncoderTest.frames(FrameEncoder.encode(sent, new byte[] {(byte) 0xFE, 7})));
		FrameHeader ping = new FrameHeader();
		ping.reserved = 1; // the ping of sync.Device
		frames.addAll(FrameEncoderTest.frames(FrameEncoder.encode(ping, new byte[0])));
		ping.reserved = 2; // a reserved frame with a body is still read as whole, with no extension
		frames.addAll(FrameEncoderTest.frames(FrameEncoder.encode(ping, new byte[] {9, 9, 9})));

		StringBuilder read = new StringBuilder();
		FrameHeader header = new FrameHeader();
		for (byte[] frame : frames) {
			ByteBuffer2 received = new ByteBuffer2(8192); // as FrameDecoder fills it
			received.writeBytes(frame, frame.length - 2); // without the check bytes
			header.readFrom(received);
			read.append(header.isStart() ? 'S' : '-').append(header.isExtended() ? 'E' : '-').append(header.isFinal() ? 'F' : '-')
					.append(" r").append(header.reserved).append(" ch").append(header.channel)
					.append(' ').append(Arrays.toString(header.extension)).append(' ').append(received.readable()).append(" | ");
		}
		assertEquals("-E- r0 ch3 [5, 2] 1000 | --- r0 ch3 [5, 2] 1000 | --F r0 ch3 [5, 2] 500 | SEF r0 ch3 [5, 2, 9] 2 | SEF r1 ch1 null 0 | SEF r2 ch1 null 3 | ", read.toString());
	}
}
