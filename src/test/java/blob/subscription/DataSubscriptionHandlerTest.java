package blob.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.devson.JsonObject;
import blob.hd.HdDescriptor;
import blob.mixer34.DataModelNode;
import blob.mixer34.RootNode;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.platform.AppEnvironment;
import blob.session5.SessionManager;
import blob.sync2.ConnectionListener;
import blob.util2.SerialExecutor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A remote client's data subscriptions (sessions.WsSession, oscserver.OscClient): a pattern binds the console's values under it ("*" one segment, a shorter pattern a prefix), sends them at once and on each change, and stops once unsubscribed; "_tree" reports the paths where the tree changed (a value change is none). */
class DataSubscriptionHandlerTest {

	@Test
	void subscribedValuesAreSentAtOnceAndOnChange() throws InterruptedException {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the meter sampler's executor
		SerialExecutor bus = new SerialExecutor("subscription-test");
		bus.start();
		try {
			MixerBase<?> mixer = new HdDescriptor().getFirmwares(0)[0].createMixer();
			mixer.session = (ServiceContext) Proxy.newProxyInstance(ServiceContext.class.getClassLoader(), new Class<?>[] {ServiceContext.class},
					(p, m, args) -> m.getName().equals("getEventBus") ? bus : null);
			RootNode host = new RootNode(bus);
			List<DataAdapter<Float>> faders = new ArrayList<>();
			List<DataModelNode> channels = new ArrayList<>();
			for (int i = 0; i < 2; i++) {
				DataAdapter<Float> fader = DataAdapter.of(0.5f);
				faders.add(fader);
				DataModelNode mix = new DataModelNode("mix");
				mix.setParam("lvl", fader);
				mix.setParam("on", true);
				DataModelNode channel = new DataModelNode("channel");
				channel.addChild(mix, false);
				channels.add(channel);
			}
			host.addChild(DataModelNode.fromIterable(channels, "ch"), false);
			host.attach(mixer, null);

			List<String> sent = new ArrayList<>();
			DataSubscriptionHandler handler = new DataSubscriptionHandler(new ConnectionListener() {
				@Override
				public void notifyStatus(String nodePath, String field, Object value) {
					sent.add(nodePath + " " + field + "=" + value);
				}

				@Override
				public void notifyData(JsonObject data) {
				}
			});
			handler.attach(host, mixer); // as api2.WebServer binds a console
			bus.awaitIdle(1500); // attach queues a refresh that republishes bound paths; a client subscribes only later
			handler.subscribe("ch.*.mix.lvl", "val"); // as api2.ClientEndpoints
			bus.awaitIdle(1500);
			assertEquals(List.of("ch.0.mix.lvl val=0.5", "ch.1.mix.lvl val=0.5"), sent);

			sent.clear();
			faders.get(1).setValue(0.7f, "ui");
			host.findChild("ch.0.mix.on").getDefaultBinding().setValue(false, "ui");
			bus.awaitIdle(1500);
			assertEquals("ch.1.mix.lvl val=0.7", sent.get(0));
			assertEquals(0, sent.stream().filter(s -> s.contains(".on ")).count());

			sent.clear();
			handler.unsubscribe("ch.*.mix.lvl");
			handler.subscribe("ch.1", "norm");
			handler.subscribe("_tree", null);
			bus.awaitIdle(1500);
			assertEquals(List.of("ch.1.mix.lvl norm=0.7", "ch.1.mix.on norm=true"), sent);

			sent.clear();
			faders.get(0).setValue(0.1f, "ui");
			bus.awaitIdle(1500);
			assertEquals(List.of(), sent);
			host.findChild("ch.0.mix").sync();
			bus.awaitIdle(1500);
			assertEquals(List.of("_tree null=ch.0.mix"), sent);
		} finally {
			bus.stop();
		}
	}
}
