package blob.channel3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.layers.LayerHost;
import blob.mixservice.ServiceContext;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A control bound to "Next Layer" or "Prev. Layer": one press of its button (press, then release) steps the session's layer once. */
class SelectLayerTest {

	@Test
	void onePressStepsOnce() {
		List<String> steps = new ArrayList<>();
		DataAdapter<Integer> active = DataAdapter.of(0);
		LayerHost layers = (LayerHost) Proxy.newProxyInstance(LayerHost.class.getClassLoader(), new Class<?>[] {LayerHost.class},
				(p, m, args) -> {
					if (m.getName().equals("getActiveIndex")) return active;
					if (m.getName().startsWith("select")) steps.add(m.getName());
					return null;
				});
		ServiceContext context = (ServiceContext) Proxy.newProxyInstance(ServiceContext.class.getClassLoader(), new Class<?>[] {ServiceContext.class},
				(p, m, args) -> m.getName().equals("getSession") ? layers : null);
		SelectLayer next = new SelectLayer(context);
		SelectLayer previous = new SelectLayer(context);
		previous.layerIndex = -127;
		next.onStart();
		previous.onStart();

		next.trigger(true, null);
		next.trigger(false, null);
		previous.trigger(true, null);
		previous.trigger(false, null);

		assertEquals(List.of("selectNext", "selectPrevious"), steps);
	}
}
