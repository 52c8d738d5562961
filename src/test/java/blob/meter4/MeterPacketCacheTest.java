package blob.meter4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.sender.PacketSender;
import blob.transport.Transport;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Meter requests as clremote.ChannelSync keeps them: one active request per meter index, re-sent until released. */
class MeterPacketCacheTest {

	@Test
	void aNewRequestReplacesTheOldOneForItsIndex() {
		List<String> sent = new ArrayList<>();
		Transport link = (Transport) Proxy.newProxyInstance(Transport.class.getClassLoader(), new Class<?>[] {Transport.class},
				(p, m, a) -> m.getName().equals("write") ? sent.add(new String((byte[]) a[0])) : null);
		PacketSender stream = new PacketSender(link, 50);
		MeterPacketCache meters = new MeterPacketCache(stream);

		meters.storeMeter(14, "in-a".getBytes());
		meters.storeMeter(19, "out".getBytes());
		meters.storeMeter(14, "in-b".getBytes());
		meters.releaseMeter(19);
		sent.clear();
		stream.flush();

		assertEquals(List.of("in-b"), sent);
	}
}
