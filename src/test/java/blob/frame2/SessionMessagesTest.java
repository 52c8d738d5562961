package blob.frame2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.amf0.Codecs;
import blob.frame2.ParameterMessage.Parameter2;
import blob.stream3.TagParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The link's subscribe, list request and list reply messages come back whole through the frame parser. */
class SessionMessagesTest {

	@Test
	void subscribeAndListMessagesSurviveTheLink() {
		SubscribeMessage subscribe = new SubscribeMessage();
		subscribe.initHeader();
		subscribe.sessionId = 3;
		subscribe.interval = 0x0A000005;
		subscribe.rateMs = 50;
		ListMessage request = new ListMessage();
		request.initHeader();
		request.params.add(Parameter2.of(0x21));
		request.params.add(Parameter2.of(0x22));
		ListMessage reply = new ListMessage();
		reply.initHeader();
		reply.header.setAck();
		reply.params.add(Parameter2.of(0x21, "Kick", Codecs.stringCodec));

		List<Message> got = new ArrayList<>();
		TagParser parser = new TagParser();
		parser.listener = got::add;
		for (Message m : List.of(subscribe, request, reply)) {
			byte[] wire = Arrays.copyOf(m.encode().getData(), m.size());
			parser.feed(wire, 0, wire.length);
		}

		SubscribeMessage s = (SubscribeMessage) got.get(0);
		assertEquals(List.of(3, 0x0A000005, 5, 50, 1), List.of(s.sessionId, s.interval, (int) s.kind, s.rateMs, s.updateMode));
		ListMessage q = (ListMessage) got.get(1);
		assertEquals(List.of(0x21, 0x22), List.of(q.params.get(0).id, q.params.get(1).id));
		ListMessage r = (ListMessage) got.get(2);
		assertEquals("Kick", r.params.get(0).value);
		assertEquals(3, got.size());
	}
}
