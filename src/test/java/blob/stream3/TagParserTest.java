package blob.stream3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.amf0.Codecs;
import blob.frame2.Message;
import blob.frame2.ParameterMessage;
import blob.frame2.ParameterMessage.Parameter2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The framed parameter link: a parameter message sent in pieces comes out whole, with its typed values. */
class TagParserTest {

	private final List<Message> frames = new ArrayList<>();
	private final TagParser parser = new TagParser();

	TagParserTest() {
		parser.listener = frames::add;
	}

	@Test
	void parameterMessageSurvivesEncodeAndPiecewiseParse() {
		ParameterMessage sent = new ParameterMessage();
		sent.initHeader();
		sent.header.setDestPort(4000);
		sent.header.setExtra(1); // session flags: two header bytes beyond the 25
		sent.params.add(Parameter2.of(0x12, "Vocal", Codecs.stringCodec));
		sent.params.add(Parameter2.of(0x34, -6.3, Codecs.doubleCodec));
		sent.params.add(Parameter2.of(0x45, 4000000000L, Codecs.longCodec));
		sent.params.add(Parameter2.of(0x56, 3, Codecs.integerCodec));
		byte[] wire = Arrays.copyOf(sent.encode().getData(), sent.size());

		parser.feed(wire, 0, 10);
		assertEquals(0, frames.size());
		parser.feed(wire, 10, 30);
		parser.feed(wire, 30, wire.length);

		assertEquals(1, frames.size());
		ParameterMessage got = assertInstanceOf(ParameterMessage.class, frames.get(0));
		assertEquals(4000, got.header.getDestPort());
		assertEquals(4, got.params.size());
		assertEquals("Vocal", got.params.get(0).value);
		assertEquals(0x34, got.params.get(1).id);
		assertEquals(-6.3, got.params.get(1).value);
		assertEquals(4000000000L, got.params.get(2).value);
		assertEquals(3, got.params.get(3).value);
	}

	@Test
	void refusesAHeaderShorterThanItself() {
		byte[] header = new byte[25];
		header[1] = 25; // length 0 in the sequence field
		assertThrows(IllegalStateException.class, () -> parser.feed(header, 0, header.length));
	}
}
