package blob.kx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A routing source picker: the source's sentinel value (the count sidechain3.SidechainPanelBuilder passes) reads as -1, and picking -1 writes the sentinel back. */
class SentinelCodecTest {

	@Test
	void noneSwapsWithTheSentinelBothWays() {
		Object[] source = {48};
		@SuppressWarnings("unchecked")
		Model<Integer> key = (Model<Integer>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class},
				(p, m, args) -> {
					if (m.getName().equals("getValue")) return source[0];
					if (m.getName().equals("setValue")) source[0] = args[0];
					return null;
				});
		SentinelCodec picker = new SentinelCodec(key, 48); // as sidechain3.SidechainPanelBuilder builds it
		assertEquals(-1, picker.getValue());
		picker.setValue(5, "ui");
		assertEquals(5, source[0]);
		assertEquals(5, picker.getValue());
		picker.setValue(-1, "ui");
		assertEquals(48, source[0]);
	}
}
