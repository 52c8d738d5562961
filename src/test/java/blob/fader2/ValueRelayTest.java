package blob.fader2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import blob.dynamics4.DelayMsMax;
import blob.model3.Model;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** Tap tempo (fx2.BeatLabel): the tapped interval in ms reaches the delay model through its scale, as samples. */
class ValueRelayTest {

	@Test
	void tappedMillisecondsAreStoredAsTheDelaysWireValue() {
		Object[] stored = new Object[2];
		DelayMsMax scale = new DelayMsMax();
		@SuppressWarnings("unchecked")
		Model<Float> delay = (Model<Float>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class},
				(p, m, a) -> {
					if (m.getName().equals("setValue")) { stored[0] = a[0]; stored[1] = a[1]; }
					return m.getName().equals("getInfo") ? scale : null;
				});
		ValueRelay relay = new ValueRelay();

		relay.onValueChanged(250);
		assertArrayEquals(new Object[2], stored);

		relay.bind(delay);
		relay.onValueChanged(250);
		assertArrayEquals(new Object[] {24000f, relay}, stored);
	}
}
