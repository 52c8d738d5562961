package blob.connstate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.core.BoundedMessageQueue;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The connection's state machine: changes run in order on the message queue, a change the state tables forbid is dropped, a repeated state is not told again, and a new message in the same state is told without moving the history. */
class ConnectionStateMachineTest {

	@Test
	void allowedChangesAreToldInOrderAndForbiddenOnesDropped() throws Exception {
		BoundedMessageQueue queue = new BoundedMessageQueue("msg-queue"); // as mixservice.ServiceDefaults
		ConnectionStateMachine machine = new ConnectionStateMachine(queue); // as mixservice.MixService
		List<String> told = new ArrayList<>();
		machine.addListener((pair, source) -> told.add(pair.current + ">" + pair.previous + " " + pair.previous.getMessage()));
		queue.start();
		try {
			machine.transitionTo(new StateEvent(TopState.CONNECTING, DownState.SEARCHING), "ui");
			machine.transitionTo(new StateEvent(TopState.CONNECTED, DownState.CONNECTED), "ui");
			machine.transitionTo(new StateEvent(TopState.CONNECTING, DownState.CONNECTING), "ui");
			machine.transitionTo(new StateEvent(TopState.CONNECTING, DownState.SYNCHRONIZING), "ui");
			machine.transitionTo(new StateEvent(TopState.CONNECTING, DownState.SYNCHRONIZING), "ui");
			machine.transitionTo(new StateEvent(TopState.CONNECTING, DownState.SYNCHRONIZING).withMessage("50%"), "ui");
			queue.awaitIdle(5000);
			assertEquals("CONNECTING:CONNECTING", machine.previousState.toString());
			machine.transitionTo(new StateEvent(TopState.CONNECTED, DownState.CONNECTION_LOST), "ui");
			machine.transitionTo(new StateEvent(TopState.CONNECTED, DownState.CONNECTED), "ui");
			queue.awaitIdle(5000);
		} finally {
			queue.stop();
		}
		assertEquals(List.of(
				"IDLE:IDLE>CONNECTING:SEARCHING ",
				"CONNECTING:SEARCHING>CONNECTING:CONNECTING ",
				"CONNECTING:CONNECTING>CONNECTING:SYNCHRONIZING ",
				"CONNECTING:SYNCHRONIZING>CONNECTING:SYNCHRONIZING 50%",
				"CONNECTING:SYNCHRONIZING>CONNECTED:CONNECTED "), told);
		assertEquals("CONNECTING:SYNCHRONIZING CONNECTED:CONNECTED", machine.previousState + " " + machine.state);
	}
}
