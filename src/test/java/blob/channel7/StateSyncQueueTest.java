package blob.channel7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Pasting an effect (qi.FxClipPaste): each target parameter takes its source's value, marked as coming from the paste, unless it already holds that very value. */
class StateSyncQueueTest {

	@Test
	void differingTargetsTakeTheSourceValue() {
		List<String> sent = new ArrayList<>();
		Float shared = 0.5f;
		StateSyncQueue<Float> queue = new StateSyncQueue<>();
		queue.addPair(model("srcTime", 0.25f, sent), model("dstTime", 0.75f, sent));
		queue.addPair(model("srcMix", shared, sent), model("dstMix", shared, sent));
		queue.syncAll();
		assertEquals(List.of("dstTime=0.25 from queue"), sent);
	}

	@SuppressWarnings("unchecked")
	private static Model<Float> model(String name, Float value, List<String> sent) {
		return (Model<Float>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, a) -> {
			if (m.getName().equals("getValue")) return value;
			if (m.getName().equals("setValue")) sent.add(name + "=" + a[0] + (a[1] instanceof StateSyncQueue ? " from queue" : ""));
			return null;
		});
	}
}
