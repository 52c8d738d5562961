/*
 * Connection to one device over a TCP socket plus a UDP receiver. TCP bytes feed `parser`, whose
 * listener is the session channel during `connect` and this client after `start`. UDP datagrams
 * pass through a second `FrameParser` to `ForwardingListener`. It hands packets to `errorListener`
 * and raw messages to the TCP parser's current listener, except the one-byte 0x3 message, which
 * refreshes the keep-alive timestamp. Call `connect` before `start`; `execute` aborts the
 * transports and stops the keep-alive task.
 */
package blob.network2;

import blob.console3.MeterGroup;
import blob.console3.MeteringProcessor;
import blob.framing.FrameListener;
import blob.framing.FrameParser;
import blob.mixer18.DrBoxDevice;
import blob.netinfo.AddressInfo;
import blob.netinfo.MessageSink;
import blob.message2.Message;
import blob.message2.RawMessage;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;

public final class DeviceClient extends AbstractConnection<DeviceClient> implements FrameListener {

    public final Sender sender = new Sender();
    public final DrBoxDevice environment;
    protected FrameListener listener;
    protected FrameListener errorListener;

    public final ConnectedTransport socket;
    public final UdpTransport receiver;
    private final KeepAliveTask keepAlive;
    protected final FrameParser parser = new FrameParser();

    private final BaseChannel session;

    public DeviceClient(DrBoxDevice environment, BaseChannel session) {
        this.environment = environment;
        this.session = session;
        // This runs after the `sender` field initializer, so the channel sees a non-null
        // `client.sender`, but `socket`, `receiver` and `keepAlive` are still null here.
        session.onPacket(this);

        socket = SocketFactory.createTcpSocket(51321);
        receiver = new UdpTransport(1500);
        receiver.setBufferSize(1600);
        // UDP traffic has its own `FrameParser`, so its buffering and detected format are
        // independent of the TCP parser that `send` uses.
        receiver.setListener(new ReceiveHandler(new FrameParser(), new ForwardingListener(this)));
        keepAlive = new KeepAliveTask(receiver, this);

        // Back-link that lets `Sender.dispatch` send through this client's TCP socket.
        sender.client = this;
        socket.setListener(this);
        state.transports = new Transport[] { receiver,socket };

        sender.stats.registerDrBox(environment);
    }

    public final void setBufferSize(int mtu) {
        receiver.setPort(mtu);

        // The keep-alive task is started only here; `execute` stops it.
        keepAlive.start();
    }

    public final void setListener(MeteringProcessor listener) {
        this.listener = listener;
    }

    public final void setErrorListener(FrameListener handler) {
        errorListener = handler;
    }

    /** Same as setErrorListener: the meter group takes the UDP packets. */
    public final void setMeterGroup(MeterGroup handler) {
        setErrorListener(handler);
    }

    public final void connect(AddressInfo info) throws AbortedException, TransportException
    {
        // Handshake frames on TCP go to the session until `start()` switches the parser to this
        // client.
        parser.listener = session;
        state.setStatus(0);
        state.startAll(info.address);
        session.process();
        try {
            state.awaitHandshake();
        }
        catch (TransportException ex) {
            // The session length is appended in parentheses, e.g. message "timeout" with length 3
            // becomes "timeout (3)".
            throw new TransportException(ex.getMessage() + " (" + session.getLength() + ")");
        }
    }

    @Override
    public final void execute() {
        state.abort();

        keepAlive.stop();
    }

    public final void send(Message msg) {
        if(msg==null) return;
        // Encodes with the format the TCP parser last detected, so outgoing frames use the wide
        // layout once a wide frame has been received.
        msg.encode(parser.format);
        byte[] data = msg.serialize().toBytes();
        socket.send(data);
    }

    public final void sendBytes(byte[] bytes) {
        socket.send(bytes);
    }

    @Override
    public final void onReceive(byte[] buffer, int length, InetAddress sender, int port) {
        // Only the TCP socket has this client as its listener, so this path feeds the TCP parser.
        parser.onData(buffer, length);
    }

    @Override
    public final void onPacket(Message msg) {
        // Frames with non-zero status go to the metering listener and never reach the sender; with
        // no listener set they are dropped.
        if (msg.status != 0) {
            if (listener != null) {
                listener.onPacket(msg);
            }
            return;
        }

        // Only type 2 with at least two payload bytes reaches `Sender.onPacket`.
        if (msg.type != 2 || msg.payload.length < 2) {
            return;
        }

        sender.onPacket(msg);
    }

    @Override
    public final void onMessage(RawMessage report) {
        if (report.data.length == 1 && report.data[0] == 0x3) {
            // The keep-alive timestamp is refreshed from the TCP path as well as the UDP one.
            keepAlive.lastSendNanos = System.nanoTime();
        } else if (report.data.length == 3 && report.data[0] == 0x42 && report.data[1] == 0x59 && report.data[2] == 0x45) {
            // Bye received
        }
        else {
            return;
        }
    }

    public final void start() {
        // Switches TCP frames from the handshake channel to this client; call this after `connect`
        // returns.
        state.setStatus(100);
        parser.listener = this;
    }

    public static final class ReceiveHandler implements blob.transport.Listener {

        /**
         * Overwritten before each parse, so these hold the sender of the datagram being parsed
         * while its callbacks run.
         */
        public InetAddress sourceAddress;
        public int sourcePort;
        private final FrameParser client;

        public ReceiveHandler(FrameParser client, ForwardingListener inner) {
            this.client = client;
            client.listener = inner;
        }

        @Override
        public final void onReceive(byte[] data, int length, InetAddress sender, int port) {
            try {
                sourceAddress = sender;
                sourcePort = port;
                client.onData(data, length);
            }
            catch (IndexOutOfBoundsException ex) {
                // An index error not handled inside `FrameParser.onData` drops the rest of this
                // datagram without resetting parser state.
                return;
            }
        }

        @Override
        public final void onClosed() {
        }
    }

    public static final class ForwardingListener implements FrameListener {

        private final DeviceClient owner;

        public ForwardingListener(DeviceClient owner) {
            this.owner = owner;
        }

        @Override
        public final void onPacket(Message msg) {
            // UDP packets go to the handler set by `setErrorListener` or `setMeterGroup`, which
            // must be set before UDP data arrives.
            owner.errorListener.onPacket(msg);
        }

        @Override
        public final void onMessage(RawMessage report) {
            if (report.data.length == 1 && report.data[0] == 0x3) {
                owner.keepAlive.lastSendNanos = System.nanoTime();
            }
            else {
                // Other raw messages follow the TCP parser's current listener, so they reach the
                // session during `connect` and this client after `start`.
                owner.parser.listener.onMessage(report);
            }
        }

    }
}
