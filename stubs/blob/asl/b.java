package blob.asl;

import blob.socketerrors.WebSocketSendException;

import java.net.URI;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLParameters;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Stand-in for the fork's renamed Java-WebSocket client (org.java_websocket.client.WebSocketClient):
 * a web socket to one URI whose events are passed to the callbacks below. The calls are handed to
 * a {@link WebSocketClient}; a frame that cannot be sent because the socket is not open raises a
 * {@link WebSocketSendException}.
 */
public abstract class b {
	/** The Java-WebSocket client that does the work. */
	public final WebSocketClient connection;

	public b(URI uri) {
		connection = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				b.this.onOpen();
			}

			@Override
			public void onMessage(String message) {
				b.this.onTextMessage(message);
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				b.this.onBinaryMessage(bytes);
			}

			@Override
			public void onClosing(int code, String reason, boolean remote) {
				b.this.onClosing(remote);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				b.this.onClosed(remote);
			}

			@Override
			public void onError(Exception ex) {
				b.this.onError(ex);
			}

			@Override
			protected void onSetSSLParameters(SSLParameters sslParameters) {
				b.this.a(sslParameters);
			}
		};
	}

	/** Sets a header sent with the opening handshake. */
	public void addHeader(String key, String value) {
		connection.addHeader(key, value);
	}

	/** Starts connecting in the client's own thread. */
	public void connect() {
		connection.connect();
	}

	/** Starts the closing handshake. */
	public void close() {
		connection.close();
	}

	/** Sends a binary frame. */
	public void send(byte[] data) {
		try {
			connection.send(data);
		} catch (WebsocketNotConnectedException ex) {
			throw new WebSocketSendException("web socket is not open");
		}
	}

	/** Sends a text frame. */
	public void sendText(String text) {
		try {
			connection.send(text);
		} catch (WebsocketNotConnectedException ex) {
			throw new WebSocketSendException("web socket is not open");
		}
	}

	/** Sets up the TLS parameters of a wss connection before its handshake. */
	public abstract void a(SSLParameters sslParameters);

	/** Called when the opening handshake is done. */
	public abstract void onOpen();

	/** Called with each text frame; hands it to {@link #onText(String)} unless overridden. */
	public void onTextMessage(String text) {
		onText(text);
	}

	/** Called with each text frame that {@link #onTextMessage(String)} hands on; ignored here. */
	public void onText(String text) {
	}

	/** Called with each binary frame; ignored unless overridden. */
	public void onBinaryMessage(ByteBuffer bytes) {
	}

	/** Called when the closing handshake starts; {@code remote} when the other side started it. */
	public void onClosing(boolean remote) {
	}

	/** Called when the socket is closed; {@code remote} when the other side closed it. */
	public void onClosed(boolean remote) {
	}

	/** Called on an error; hands it to {@link #onFailure(Exception)} unless overridden. */
	public void onError(Exception ex) {
		onFailure(ex);
	}

	/** Called with the errors that {@link #onError(Exception)} hands on; ignored here. */
	public void onFailure(Exception ex) {
	}
}
