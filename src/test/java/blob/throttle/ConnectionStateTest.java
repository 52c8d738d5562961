package blob.throttle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.netinfo.MessageSink;
import blob.transport.AbortedException;
import blob.transport.Transport;
import blob.transport.TransportException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A console connection's handshake and end, as server.Server2 and client2.Connection run them: connect waits until the receive thread reports status 100, gives up after the timeout, ends at once when the connection is closed, and a lost connection is reported once. */
class ConnectionStateTest {

	private static HandshakeMonitor connecting(int timeoutMillis) {
		HandshakeMonitor state = new HandshakeMonitor(timeoutMillis);
		state.transports = new Transport[0];
		state.setStatus(1);
		return state;
	}

	/** Runs action on another thread once this thread waits (in awaitHandshake). */
	private static void onceWaiting(Runnable action) {
		Thread waiter = Thread.currentThread();
		long giveUp = System.nanoTime() + 10_000_000_000L;
		Thread other = new Thread(() -> {
			while (waiter.getState() != Thread.State.TIMED_WAITING && System.nanoTime() < giveUp) {
				Thread.onSpinWait();
			}
			action.run();
		});
		other.setDaemon(true);
		other.start();
	}

	@Test
	void waitEndsWhenTheReceiveThreadReportsTheHandshakeDone() throws Exception {
		HandshakeMonitor state = connecting(5000);
		long start = System.nanoTime();
		onceWaiting(() -> state.setStatus(100)); // Server2.onPacket, on the reply that ends the handshake
		state.awaitHandshake();
		assertTrue(System.nanoTime() - start < 3_000_000_000L);
	}

	@Test
	void aStrayWakeupKeepsWaitingForTheHandshake() throws Exception {
		HandshakeMonitor state = connecting(5000);
		onceWaiting(() -> {
			synchronized (state) {
				state.notifyAll(); // wakes the waiter as a spurious wakeup would
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			state.setStatus(100);
		});
		state.awaitHandshake();
		assertEquals(100, state.status);
	}

	@Test
	void noReplyTimesOutAndACloseEndsTheWaitAtOnce() {
		HandshakeMonitor silent = connecting(100);
		TransportException timeout = assertThrows(TransportException.class, silent::awaitHandshake);
		assertEquals("Timeout occurred during handshake (1)", timeout.getMessage());
		assertTrue(silent.closed);

		HandshakeMonitor closing = connecting(5000);
		long start = System.nanoTime();
		onceWaiting(closing::abort); // Server2.execute
		assertThrows(AbortedException.class, closing::awaitHandshake);
		assertTrue(System.nanoTime() - start < 3_000_000_000L);
	}

	@Test
	void lostConnectionIsReportedOnceAndTimeoutsOnlyWhileOpen() {
		class Link extends AbstractConnection<Link> {
			@Override
			public void execute() { // as Server2.execute
				state.abort();
			}

			@Override
			public void onReceive(byte[] data, int n, InetAddress addr, int port) {
			}
		}
		Link link = new Link();
		link.state.transports = new Transport[0];
		List<String> reports = new ArrayList<>();
		link.onDeviceFound(new MessageSink<Link>() {
			@Override
			public void onTimeout(Link buf) {
				reports.add("timeout");
			}

			@Override
			public void onError(Link buf, String label) {
				reports.add("error " + label);
			}
		});

		link.timeout();
		link.onClosed(); // the transport closed
		link.onClosed();
		link.timeout();
		assertEquals("[timeout, error null]", reports.toString());
		assertTrue(link.state.closed);
	}
}
