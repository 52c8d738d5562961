package blob.server3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** The link server's listener (link.Server2.listen): each client that connects is handed to the handler, one by one, until the server stops. */
class TcpServerTest {

	@Test
	void eachClientReachesTheHandlerUntilStopped() throws Exception {
		BlockingQueue<Socket> accepted = new LinkedBlockingQueue<>();
		TcpServer server = new TcpServer();
		server.start(0, accepted::add); // 0: any free port, read back from the server
		InetAddress local = InetAddress.getLoopbackAddress();
		try (Socket first = new Socket(local, server.port); Socket second = new Socket(local, server.port)) {
			Socket a = accepted.poll(5, TimeUnit.SECONDS), b = accepted.poll(5, TimeUnit.SECONDS);
			assertEquals(first.getLocalPort(), a.getPort());
			assertEquals(second.getLocalPort(), b.getPort());
			a.close();
			b.close();
		}
		server.stop();
		assertFalse(server.isRunning());
		assertThrows(IOException.class, () -> new Socket(local, server.port).close());
	}
}
