package blob.connstate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A lost connection as ReconnectHandler reports it (message and no-reconnect flag), and the repeat check of ConnectionStateMachine.transitionTo: a state is new when its top, down or extras differ. */
class StateEventTest {

	private static StateEvent lost(String message) {
		return new StateEvent(TopState.RECONNECTING, DownState.CONNECTION_LOST).withMessage(message).putBoolean("noRecon", true);
	}

	@Test
	void lostConnectionCarriesItsReasonAndRepeatsAreKnown() {
		StateEvent lost = lost("Connection refused");
		assertEquals("Connection refused", lost.getMessage());
		assertTrue(lost.getBool("noRecon"));
		StateEvent plain = new StateEvent(TopState.RECONNECTING, DownState.CONNECTION_LOST);
		assertFalse(plain.getBool("noRecon"));
		assertEquals("", plain.getMessage());

		assertEquals(lost, lost("Connection refused"));
		assertNotEquals(lost, lost("Timeout"));
		assertNotEquals(lost, plain);
		assertNotEquals(plain, new StateEvent(TopState.RECONNECTING, DownState.IDLE));
		assertNotEquals(plain, new StateEvent(TopState.CONNECTING, DownState.CONNECTION_LOST));
	}
}
