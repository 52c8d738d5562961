package blob.od;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.model3.Model;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A channel's icon, as channel17.ChannelParams binds it: the console's icon number reads as its "wing_ch_" name and a picked name writes the number back. */
class ChannelNumberOptionTest {

	@Test
	void iconNumberAndNameSwapBothWays() {
		Object[] icon = {201};
		@SuppressWarnings("unchecked")
		Model<Integer> param = (Model<Integer>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class},
				(p, m, args) -> {
					if (m.getName().equals("getValue")) return icon[0];
					if (m.getName().equals("setValue")) icon[0] = args[0];
					return null;
				});
		ChannelNumberOption option = new ChannelNumberOption(param);
		assertEquals("wing_ch_0201", option.getValue());
		option.setValue("wing_ch_0312", "ui");
		assertEquals(312, icon[0]);
		option.setValue("none", "ui");
		assertEquals(0, icon[0]);
		assertNull(option.getValue());
	}
}
