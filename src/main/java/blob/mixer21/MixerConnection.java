/*
 * Finds mixers and connects to them in two stages. Finder responses become ConnectionInfo entries
 * keyed by a model index, and a chosen host is then connected through a session whose firmware
 * version completes the info. The finder receives this object in the constructor and is stopped by
 * open, close and reset; only reset also closes the session. Failures in either stage are reported
 * as text through onHostAdded.
 */
package blob.mixer21;

import blob.device10.ConnectionInfo;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.finder.FinderBase;
import blob.finder.FinderResponse;
import blob.finder.ResponseListener;
import blob.finder.SqFinder;
import blob.messages.VersionInfo;
import blob.netinfo.AddressInfo;
import blob.netinfo.MessageSink;
import blob.server.Server2;
import blob.throttle.AbstractConnection;
import blob.transport.AbortedException;
import blob.transport.TransportException;

import java.net.SocketException;

/**
 * Looks for a mixer, opens a session and reads its firmware version.
 */
public class MixerConnection extends BaseDiscovery 
	implements ResponseListener, MessageSink {

	private final FinderBase heartbeatTimer;
	protected final Server2 sessionState;


	/**
	 * Creates a connection with the default finder and session.
	 * 
	 * @param params
	 *            Mixer selection parameters
	 */
	public MixerConnection(JsonObject params) {
		this(params, new SqFinder(), new Server2());
	}

	/**
	 * Creates a connection with the given finder and session.
	 * 
	 * @param params
	 *            Selection parameters
	 * @param finder
	 *            mixer finder
	 * @param session
	 *            mixer session
	 */
	public MixerConnection(JsonObject params, FinderBase finder, Server2 session) {
		super(params);
		this.heartbeatTimer = finder;
		this.sessionState = session;

		heartbeatTimer.setValue(this);
		// A missing sqConType counts as 0, which turns on the session's fast mode; any other value
		// turns it off.
		int connectionMode = params.getInt("sqConType", 0);
		session.fastMode = connectionMode == 0;
	}

	@Override
	public final void connect() {
		try {
			// A start failure is reported with the exception's message, and nothing is retried.
			heartbeatTimer.start(getAddress());
		} catch (TransportException | SocketException e) {
			onHostAdded(e.getMessage());
			return;
		}
	}

	@Override
	public final void onPacket(AddressInfo host)
		throws AbortedException, TransportException {

		sessionState.onDeviceFound(this);
		// The session must connect before accessInfo is read; with a null version no connection
		// info is published.
		sessionState.connect(host);
		VersionInfo version = sessionState.accessInfo;
		if (null == version) {
			onHostAdded("Could not get firmware version");
			return;
		}
		BaseSynthHost decoder = createDecoder();
		int band = version.bandIndex();
		String modelName = version.toVersionString();
		onServiceRemoved(new ConnectionInfo(band, "", modelName, host, decoder));
	}
	
	/**
	 * Override point for subclasses; the default decoder wraps the same session that was used to
	 * connect.
	 */
	protected BaseSynthHost<?, ?> createDecoder() {
		return new SessionDecoder(sessionState);
	}

	@Override
	public final void open() {
		heartbeatTimer.stop();
	}

	@Override
	public final void close() {
		heartbeatTimer.stop();
	}

	@Override
	public final void reset() {
		heartbeatTimer.stop();
		sessionState.close();
	}

	@Override
	public final void onResponse(FinderResponse message) {
		// Discovery entries carry the response name and address but no version or decoder;
		// onPacket later publishes a separate info that has both.
		String name = message.address;
		int band = resolvePort(name);
		onServiceAdded(new ConnectionInfo(band, name, "",
				new AddressInfo(message.inetAddress), null));
	}
	
	private void reportConnectionLost(String message) {
		String msgTag = "Connection to mixer lost";
		if (null != message) {
			msgTag += ": " + message;
		}
		onHostAdded(msgTag);
	}

	@Override
	public int resolvePort(String name) {
		// Four known model names map to 0 to 3 and anything else to -1; a null name would throw in
		// the String switch.
		int band; 
		switch (name) {
		case "SQ-5": band = 0; break;
		case "SQ-6": band = 1; break;
		case "SQ-7": band = 2; break;
		case "SQ-Rack": band = 3; break;
		default: band = -1;
		}
		return band;
	}

	@Override
	public final void onError(AbstractConnection connection, String reason) {
		Server2 exchanger = (Server2) connection;
		reportConnectionLost(reason);
	}

	@Override
	public final void onTimeout(AbstractConnection connection) {
		Server2 exchanger = (Server2) connection;
		onHostAdded("Heartbeat timed out");
	}
}
