/*
 * Runs one accepted TCP connection. Incoming bytes go through a TagParser into decoded frames, and
 * onFrame dispatches them by the header's source port value to settings, handshake or
 * establishment handling, passing anything else to the fallback listener. Outgoing frames are
 * stamped by encode with the session id, optional flags, a running index and the server's port.
 * After a handshake, a periodic timer keeps sending DeviceInfo requests until execute cancels it.
 */
package blob.link;

import blob.callbacks.Callback;
import blob.frame2.DeviceInfo;
import blob.frame2.ListMessage;
import blob.frame2.Message;
import blob.frame2.ParameterMessage;
import blob.frame2.SessionMessage;
import blob.log.Log;
import blob.press.PressTimer;
import blob.stream3.FrameListener;
import blob.stream3.TagParser;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.transport.Listener;
import blob.transport.TcpTransport;
import blob.transport.TransportException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class Session implements Callback, FrameListener, Listener, TimeoutListener {

    public final TcpTransport transport;
    public final Server2 server;
    private int sessionFlags;
    /**
     * Incremented for every frame sent, by encode and by timeout alike, so both share one
     * sequence.
     */
    private int messageIndex = 0;
    /**
     * Set from an acknowledged settings frame; updateWindow turns it into the retry period.
     */
    private int window;

    public int sessionId;
    SessionListener listener;
    public FrameListener fallback;
    private final PeriodicTask retryTimer = new PressTimer();
    private final TagParser receiver = new TagParser();
    /**
     * Becomes true on the first acknowledged establishment reply and false again on execute or
     * close; while false, unacknowledged frames of that kind are dropped.
     */
    private boolean ready = false;
    private static final Log LOG = new Log(2, Session.class);

    public Session(Server2 server, Socket socket) throws IOException {
        this.server = server;
        this.retryTimer.listener = this;
        this.receiver.listener = this;
        this.transport = TcpTransport.create(this);
        this.transport.attach(socket);
    }

    @Override
    public final void execute() {
        ready = false;
        retryTimer.cancel();
        transport.stop();
    }

    public final void send(Message frame) {
        transport.write(encode(frame));
    }

    public final void sendBytes(byte[] bytes) {
        transport.write(bytes);
    }

    private byte[] encode(Message frame) {
        frame.header.setDestPort(sessionId);
        frame.header.reset();
        // Flags are written only once a handshake has set them to a nonzero value.
        if (sessionFlags != 0) {
            frame.header.setExtra(sessionFlags);
        }
        frame.header.index = messageIndex++;
        server.applyPort(frame);
        return frame.encode().getData();
    }

    @Override
    public final void onFrame(Message frame) {
        switch (frame.header.sourcePort) {
            case 0x00:
                applySettings((DeviceInfo) frame);
                return;
            case 0x08:
                onHandshake((SessionMessage) frame);
                return;
            case 0x10d: {
                // Before the session is ready, only the acknowledgement is acted on; once ready,
                // these frames fall through to the fallback like any other.
                if (!ready) {
                    if (frame.header.isAck()) {
                        onEstablished((ListMessage) frame);
                        return;
                    }
                    return;
                }
                break;
            }
        }
        if (fallback != null)
            fallback.onFrame(frame);
    }

    private void onEstablished(ListMessage reply) {
        this.ready = true;
        if (this.listener != null)
            this.listener.onReply(this, reply);
    }

    private void applySettings(DeviceInfo info) {
        if (info.header.isAck()) {
            // Only acknowledged settings change the id and window; unacknowledged ones are
            // ignored.
            this.sessionId = info.deviceId;
            this.window = info.port;
        }
    }

    private void onHandshake(SessionMessage message) {
        // Only a handshake that is not an acknowledgement is answered. The query goes out before
        // the extended flags are adopted, so only the heartbeat sent afterwards carries them.
        if (!message.header.isAck()) {
            sendQuery();
            updateWindow();
            if (message.isExtended())
                this.sessionFlags = message.sessionCount;
            send(this.server.newHeartbeat());
        }
    }

    private void updateWindow() {
        if (this.retryTimer.active)
            return;
        this.retryTimer.initialDelay = 0;
        // Derives the period from the window: 6000 gives 5000, and anything up to 5000 ends at the
        // floor of 4000. A timer that is already running is left untouched.
        int w = this.window;
        if (w > 2000)
            w -= 1000;
        w = Math.max(4000, w);
        this.retryTimer.period = w;
        this.retryTimer.start();
    }

    private void sendQuery() {
        ListMessage query = new ListMessage();
        query.initHeader();
        query.header.setDestPort(sessionId);
        query.params.add(ParameterMessage.Parameter2.of(0));
        query.params.add(ParameterMessage.Parameter2.of(1));
        query.params.add(ParameterMessage.Parameter2.of(4));
        // If send throws NullPointerException, the query is retried up to ten times with 10 ms
        // pauses and is then given up without notice.
        int count = 0;
        while (count < 10) {
            try {
                send(query);
                break;
            } catch (NullPointerException e) {
                count++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException interrupted) {
                }
            }
        }
    }

    @Override
    public final void onReceive(byte[] bytes, int length, InetAddress source, int port) {
        receiver.feed(bytes, 0, length);
    }

    @Override
    public final void onClosed() {
        // A closed connection is reported through onPacket, which Server2 forwards to its
        // listeners.
        ready = false;
        if (listener != null)
            listener.onPacket(this);
    }

    @Override
    public void timeout() {
        DeviceInfo info;
        try {
            // When no interface is cached yet, the null address makes the lookup skip remote
            // matching; a lookup failure skips this tick.
            info = server.newRequest(sessionId, null);
        } catch (TransportException ex) {
            return;
        }
        // The frame is written directly instead of through encode, so it gets no session flags and
        // no server source port, but the shared index still advances.
        info.header.markRequest();
        info.header.reset();
        info.header.setDestPort(sessionId);
        info.header.index = (messageIndex++);
        transport.write(info.encode().getData());
    }

}
