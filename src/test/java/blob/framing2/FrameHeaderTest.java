package blob.framing2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.ByteBuffer2;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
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
		List<byte[]> frames = frames(FrameEncoder.encode(sent, new byte[2500]));
		sent.extension = new byte[] {5, 2, 9};
		frames.addAll(frames(FrameEncoder.encode(sent, new byte[] {(byte) 0xFE, 7})));
		FrameHeader ping = new FrameHeader();
		ping.reserved = 1; // the ping of sync.Device
		frames.addAll(frames(FrameEncoder.encode(ping, new byte[0])));
		ping.reserved = 2; // a reserved frame with a body is still read as whole, with no extension
		frames.addAll(frames(FrameEncoder.encode(ping, new byte[] {9, 9, 9})));

		StringBuilder read = new StringBuilder();
		FrameHeader header = new FrameHeader();
		for (byte[] frame : frames) {
			ByteBuffer2 received = new ByteBuffer2(8192); // as FrameDecoder fills it
			received.writeBytes(frame);
			header.readFrom(received);
			read.append(header.isStart() ? 'S' : '-').append(header.isExtended() ? 'E' : '-').append(header.isFinal() ? 'F' : '-')
					.append(" r").append(header.reserved).append(" ch").append(header.channel)
					.append(' ').append(Arrays.toString(header.extension)).append(' ').append(received.readable()).append(" | ");
		}
		assertEquals("-E- r0 ch3 [5, 2] 1000 | --- r0 ch3 [5, 2] 1000 | --F r0 ch3 [5, 2] 500 | SEF r0 ch3 [5, 2, 9] 2 | SEF r1 ch1 null 0 | SEF r2 ch1 null 3 | ", read.toString());
	}

	/** The unescaped frames between the start and end flags, without their two check bytes. */
	private static List<byte[]> frames(byte[] wire) {
		List<byte[]> frames = new ArrayList<>();
		ByteArrayOutputStream frame = null;
		for (int i = 0; i < wire.length; i++) {
			int b = wire[i] & 0xFF;
			if (b == 0xFE) {
				frame = new ByteArrayOutputStream();
			} else if (b == 0xFF) {
				byte[] f = frame.toByteArray();
				frames.add(Arrays.copyOf(f, f.length - 2));
			} else {
				frame.write(b == 0xFD ? wire[++i] ^ 0x20 : b);
			}
		}
		return frames;
	}
}
