package blob.chain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.control3.NormalizedRange;
import blob.model3.DataListener;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Linked faders: moving one moves the others by as much on the scale, so their offset stays, until the link ends. */
class ValueChainTest {

	@Test
	void linkedFadersKeepTheirOffset() {
		NormalizedRange scale = new NormalizedRange();
		scale.setRange(0, 100);
		Model<Float> a = fader(0.5f, scale), b = fader(0.3f, scale);
		ValueChain<Float> chain = new ValueChain.FloatChain(a, List.of(b));
		chain.activate(false, false);

		a.setValue(0.6f, "ui");
		assertEquals(0.4f, b.getValue(), 1e-5);
		b.setValue(0.5f, "ui");
		assertEquals(0.7f, a.getValue(), 1e-5);
		a.setValue(0.1f, "ui");
		assertEquals(0f, b.getValue(), 1e-5);
		chain.deactivate();
		a.setValue(0.9f, "ui");
		assertEquals(0f, b.getValue(), 1e-5);
	}

	@SuppressWarnings("unchecked")
	private static Model<Float> fader(float start, NormalizedRange scale) {
		Object[] value = {start};
		List<DataListener<Float>> listeners = new ArrayList<>();
		return (Model<Float>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class}, (p, m, args) -> {
			switch (m.getName()) {
				case "getValue": return value[0];
				case "getInfo": return scale;
				case "addListener": listeners.add((DataListener<Float>) args[0]); return null;
				case "removeListener": listeners.remove(args[0]); return null;
				case "setValue": case "commitValue":
					value[0] = args[0];
					for (DataListener<Float> l : new ArrayList<>(listeners)) l.dataChanged((Float) args[0], args[1]);
					return null;
				default: return null;
			}
		});
	}
}
