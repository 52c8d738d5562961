package blob.player2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A transport button's highlight, bound as channel3.TransportControl binds it (createAdapter(model)): it follows the state and keeps the last highlight while the state is null. */
class TransportStateTest {

	@Test
	void highlightHoldsOverANullState() {
		Object[] state = {new TransportState(true, 2, false, "Play")};
		@SuppressWarnings("unchecked")
		Model<TransportState> model = (Model<TransportState>) Proxy.newProxyInstance(Model.class.getClassLoader(), new Class<?>[] {Model.class},
				(p, m, args) -> m.getName().equals("getValue") ? state[0] : null);
		Model<Boolean> button = TransportState.createAdapter(model);
		assertEquals(true, button.getValue());
		state[0] = null; // the player sends no state for a moment
		assertEquals(true, button.getValue());
		state[0] = new TransportState(false, 2, false, "Play");
		assertEquals(false, button.getValue());
		state[0] = null; // an unlit button is pressed: the adapter writes null back
		assertEquals(false, button.getValue());
	}
}
