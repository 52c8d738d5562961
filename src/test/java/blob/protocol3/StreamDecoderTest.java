package blob.protocol3;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.data.ByteBuffer2;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The frame stream of the meter and subscription link: the handshake that opens it, commands and data frames, however the bytes arrive, and the heartbeat it is kept open by. */
class StreamDecoderTest {

	private final List<String> events = new ArrayList<>();
	private final List<byte[]> data = new ArrayList<>();

	private final StreamDecoder decoder = new StreamDecoder(new Listener() {
		@Override
		public void onReady() {
			events.add("ready");
		}

		@Override
		public void onPong() {
			events.add("pong");
		}

		@Override
		public void onHandshake() {
			events.add("handshake");
		}

		@Override
		public void onData(DataMessage m) {
			events.add("data");
			data.add(m.keyEvents);
		}
	});

	private static byte[] dataFrame(byte[] payload) {
		DataMessage message = new DataMessage();
		message.keyEvents = payload;
		return message.toBytes();
	}

	@Test
	void decodesCommandsAndShortAndLongDataFramesFedInPieces() throws Exception {
		ReadyCommand ready = new ReadyCommand();
		ready.properties.put("Socket-Type", "DEALER");
		byte[] small = {7, 8, 9};
		byte[] large = new byte[300];
		for (int i = 0; i < large.length; i++) {
			large[i] = (byte) i;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(ready.toBytes());
		assertTrue(new String(ready.toBytes(), US_ASCII).endsWith("\u000bSocket-Type\0\0\0\u0006DEALER"));
		stream.write(dataFrame(small));
		stream.write(dataFrame(large));
		byte[] bytes = stream.toByteArray();

		for (int offset = 0; offset < bytes.length; offset += 5) {
			byte[] piece = Arrays.copyOfRange(bytes, offset, Math.min(bytes.length, offset + 5));
			decoder.feed(piece, 0, piece.length);
		}

		assertEquals(List.of("ready", "data", "data"), events);
		assertArrayEquals(small, data.get(0));
		assertArrayEquals(large, data.get(1));
	}

	@Test
	void theGreetingAndAPongAreTakenWholeBeforeTheNextFrame() throws Exception {
		Handshake greeting = new Handshake();
		greeting.version = 0x0300;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(greeting.toBytes());
		stream.write(new byte[] {4, 7, 4, 'P', 'O', 'N', 'G', 0, 9});
		stream.write(dataFrame(new byte[] {5}));
		byte[] bytes = stream.toByteArray();

		decoder.feed(bytes, 0, bytes.length);

		assertEquals(List.of("handshake", "pong", "data"), events);
		assertArrayEquals(new byte[] {5}, data.get(0));
	}

	@Test
	void heartbeatPingIsOneShortCommandFrame() {
		PingCommand ping = new PingCommand();
		ping.sequence = 200;
		ping.data = new byte[0];
		assertArrayEquals(new byte[] {4, 7, 4, 'P', 'I', 'N', 'G', 0, (byte) 200}, ping.toBytes());
	}

	@Test
	void aPeersPingIsReadAndTheFrameAfterItFollows() throws Exception {
		PingCommand ping = new PingCommand();
		ping.sequence = 200;
		ping.data = new byte[0];
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(ping.toBytes());
		stream.write(dataFrame(new byte[] {5}));
		byte[] bytes = stream.toByteArray();

		decoder.feed(bytes, 0, bytes.length);

		assertEquals(List.of("data"), events);
	}

	@Test
	void handshakeReadsBackAVersionWhoseLowByteIsAbove127() {
		Handshake sent = new Handshake();
		sent.version = 0x0190;
		sent.deviceName = "NULL";
		ByteBuffer2 in = new ByteBuffer2(sent.toBytes());
		assertEquals(255, in.readByte() & 255);
		Handshake got = new Handshake();
		got.read(in);
		assertEquals(0x0190, got.version);
	}

	@Test
	void anEmptyFrameLetsTheFramesFedWithItThrough() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(dataFrame(new byte[0]));
		stream.write(dataFrame(new byte[] {5}));
		byte[] bytes = stream.toByteArray();

		decoder.feed(bytes, 0, bytes.length);

		assertEquals(List.of("data"), events);
		assertArrayEquals(new byte[] {5}, data.get(0));
	}
}
