package blob.protocol5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.DevsonMapper;
import blob.devson.JsonParser;
import blob.subscription.MeterItem;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The remote API's metering subscriptions: a request body, bound as body2.PathBodyParser binds it, becomes the meter items api2.ClientEndpoints subscribes, in the order asked. */
class MeteringSubscriptionTest {

	private static String items(List<MeterItem> targets) {
		StringBuilder text = new StringBuilder();
		for (MeterItem item : targets) {
			text.append(item.type).append(':').append(item.code).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	void requestBodiesBecomeMeterItemsInOrder() throws Exception {
		JsonParser json = new JsonParser();
		ParamSubscription v2 = DevsonMapper.parse(new ParamSubscription(),
				json.parse("{\"id\":4,\"interval\":50,\"binary\":true,\"params\":[{\"type\":2,\"index\":7},{\"type\":0,\"index\":31}]}"), true);
		assertEquals("4 50 true", v2.id + " " + v2.interval + " " + v2.binary);
		assertEquals("2:7 0:31", items(v2.toTargets()));

		PollSubscription v1 = DevsonMapper.parse(new PollSubscription(), json.parse("{\"id\":1,\"channelIndices\":[12,3]}"), true);
		assertEquals("0:12 0:3", items(v1.toTargets())); // channel meters are type 0
	}
}
