package blob.throttle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.dns.DnsMessage;
import blob.platform.AppEnvironment;
import blob.session5.SessionManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The mDNS browser of the discoveries (device4.MandolinDiscovery): a matching response reaches the discovery once. */
class SubscriptionClientTest {

	@Test
	void aResponseWithTwoMatchingAnswersIsDeliveredOnce() {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the query timer's executor
		List<DnsMessage> got = new ArrayList<>();
		SubscriptionClient client = new SubscriptionClient(new String[]{"_mandolin._tcp.local"}, got::add);
		DnsMessage msg = new DnsMessage();
		msg.response = true;
		for (int i = 0; i < 2; i++) {
			DnsMessage.ResourceRecord ptr = new DnsMessage.ResourceRecord();
			ptr.type = 12;
			ptr.labels = new ArrayList<>(List.of("_mandolin", "_tcp", "local"));
			msg.answers.add(ptr);
		}
		client.dispatch(msg);
		assertEquals(1, got.size());
	}
}
