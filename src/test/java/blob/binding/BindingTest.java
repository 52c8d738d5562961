package blob.binding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config2.ConfigRecord;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** mixer18.ControlRouter's "s" action: each JSON message becomes a new ConfigRecord from its short keys (n, m, b) and reaches the handler with no origin. */
class BindingTest {

	@Test
	void eachMessageReachesTheHandlerAsANewRecord() throws Exception {
		List<ConfigRecord> sent = new ArrayList<>();
		List<Object> origins = new ArrayList<>();
		Binding<ConfigRecord> send = new Binding<>("s", (record, origin) -> {
			sent.add(record);
			origins.add(origin);
		}, ConfigRecord.class);

		send.load("{\"n\":\"/ch/1/fader\",\"m\":3,\"b\":[1,2,-1]}");
		send.load("{\"n\":\"/ch/2/mute\",\"m\":1}");
		ConfigRecord first = sent.get(0), second = sent.get(1);
		assertEquals("/ch/1/fader 3", first.path + " " + first.type);
		assertArrayEquals(new byte[] {1, 2, -1}, first.payload);
		assertEquals("/ch/2/mute 1 null", second.path + " " + second.type + " " + second.payload);
		assertEquals(Arrays.asList(null, null), origins);
	}
}
