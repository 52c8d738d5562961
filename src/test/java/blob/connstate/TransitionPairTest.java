package blob.connstate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The connection state rules: which changes are allowed, and which one is a first connect, a reconnect or a sync start. */
class TransitionPairTest {

	/** As ConnectionStateMachine builds it: the state before the change, then the state after it. */
	private static ConnectReason reason(TopState top0, DownState down0, TopState top1, DownState down1) {
		return new TransitionPair(new StateEvent(top0, down0), new StateEvent(top1, down1)).resolveEvent();
	}

	@Test
	void connectAndReconnectFollowTheTablesAndReportTheirReason() {
		assertTrue(Transition.isTransitionAllowed(TopState.TRANSITIONS, TopState.RECONNECTING, TopState.CONNECTED));
		assertFalse(Transition.isTransitionAllowed(TopState.TRANSITIONS, TopState.IDLE, TopState.CONNECTED));
		assertTrue(Transition.isTransitionAllowed(DownState.TRANSITIONS, DownState.SYNCHRONIZING, DownState.CONNECTED));
		assertFalse(Transition.isTransitionAllowed(DownState.TRANSITIONS, DownState.CONNECTION_LOST, DownState.CONNECTED));
		assertTrue(TopState.CONNECTED.allowsInitDownState(DownState.CONNECTED));
		assertFalse(TopState.CONNECTING.allowsInitDownState(DownState.SYNCHRONIZING));
		assertFalse(TopState.CONNECTED.allowsDownState(DownState.SYNCHRONIZING));

		assertEquals(ConnectReason.FIRST_CONNECT,
				reason(TopState.CONNECTING, DownState.SYNCHRONIZING, TopState.CONNECTED, DownState.CONNECTED));
		assertEquals(ConnectReason.RE_CONNECTED,
				reason(TopState.RECONNECTING, DownState.SYNCHRONIZING, TopState.CONNECTED, DownState.CONNECTED));
		assertEquals(ConnectReason.OTHER,
				reason(TopState.CONNECTED, DownState.BACKGROUND_SYNC, TopState.CONNECTED, DownState.CONNECTED));
		assertEquals(ConnectReason.FOREGROUND_SYNC_START,
				reason(TopState.CONNECTING, DownState.CONNECTING, TopState.CONNECTING, DownState.SYNCHRONIZING));
	}

	@Test
	void statusAndPhaseChangesAreReadFromTheOldStateToTheNew() {
		// as ConnectionStateMachine builds it, the state before the change first
		TransitionPair reconnected = new TransitionPair(new StateEvent(TopState.RECONNECTING, DownState.SYNCHRONIZING),
				new StateEvent(TopState.CONNECTED, DownState.CONNECTED));
		assertTrue(reconnected.enteredStatus(TopState.CONNECTED)); // connstate.ReconnectHandler caches the target here
		assertTrue(reconnected.isStatusTransition(TopState.RECONNECTING, TopState.CONNECTED)); // connection3.ConnectionHandler
		assertFalse(reconnected.isStatusTransition(TopState.CONNECTED, TopState.RECONNECTING));
		assertTrue(reconnected.isPhaseTransition(DownState.SYNCHRONIZING, DownState.CONNECTED));
		assertFalse(reconnected.isPhaseTransition(DownState.CONNECTED, DownState.SYNCHRONIZING));

		TransitionPair syncing = new TransitionPair(new StateEvent(TopState.CONNECTED, DownState.CONNECTED),
				new StateEvent(TopState.CONNECTED, DownState.BACKGROUND_SYNC));
		assertFalse(syncing.enteredStatus(TopState.CONNECTED)); // a phase change while connected is no new connection
	}
}
