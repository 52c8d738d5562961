/*
 * Runs a session over a rate-limited TCP socket plus a UDP transport. connect sends a type-6
 * message, waits for the handshake and reports the local UDP port in a type-17 counter. During the
 * handshake, VersionInfo selects the message registry for the TCP parser and is answered with a
 * type-1 value, and an IntValueMessage sets status 100. A received CounterMessage sets the UDP
 * destination port and starts the keep-alive. UDP datagrams are parsed by ClientSession, which
 * refreshes the keep-alive on kind 5 and passes other kinds except 0 to handler.onSent.
 */
package blob.server;

import blob.commands.MessageRegistry;
import blob.encoder.PacketRegistryInit;
import blob.listener.PacketListener;
import blob.listener.StreamParser;
import blob.messages.BytesMessage;
import blob.messages.ConfigMessage;
import blob.messages.CounterMessage;
import blob.messages.IntValueMessage;
import blob.messages.Message;
import blob.messages.MessageFactory;
import blob.messages.ValueMessage;
import blob.messages.VersionInfo;
import blob.messages.Writable;
import blob.messageset.SecondaryMessageRegistry;
import blob.netinfo.AddressInfo;
import blob.throttle.AbstractConnection;
import blob.throttle.ByteRateLimiter;
import blob.throttle.SocketFactory;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Listener;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;

public final class Server2 extends AbstractConnection<Server2> implements PacketListener {

    /**
     * Gets frames and messages not consumed here, and UDP messages through onSent; each is skipped
     * while handler is null.
     */
    public PacketListener handler;
    /**
     * Picks the value sent in reply to VersionInfo: 2 when true, 1 when false.
     */
    public boolean fastMode = true;
    private final UdpTransport buffer;
    /**
     * All send calls go through this throttled TCP transport, created on the constructor port.
     */
    public final ConnectedTransport socket;
    private final KeepAliveSender keepAlive;
    private final StreamParser parser;
    public VersionInfo accessInfo;
    /**
     * selectMessageSet replaces this registry for a known product range.
     */
    public MessageRegistry messageFactory = new MessageRegistry();


    public Server2() {
        this(51326);
    }

    public Server2(int port) {
        super();
        // The TCP parser starts with the initial registry, and selectMessageSet later points it at
        // the replacement.
        this.parser = new StreamParser(this.messageFactory);
        this.buffer = new UdpTransport(1500);
        Transport transport = this.buffer;
        MessageRegistry registry = this.messageFactory;
        // UDP datagrams go to a ClientSession with its own parser and factory, independent of
        // messageFactory.
        Listener listener = new ClientSession(this);
        transport.setListener(listener);
        this.buffer.setBufferSize(1560);
        this.socket = SocketFactory.createThrottledTcpSocket(port, new ByteRateLimiter(500, 2L));
        this.socket.setListener(this);
        this.keepAlive = new KeepAliveSender(this.buffer, this);
        this.parser.listener = this;
        this.state.transports = new Transport[]{this.buffer, this.socket};
    }

    public final void connect(AddressInfo address) throws AbortedException, TransportException {
        // Status 1 enables the handshake branch of onPacket and the error path of onClosed. If the
        // registry has no type 6, send ignores the null. After the wait, sendStatus reports the
        // local UDP port.
        this.state.setStatus(1);
        this.state.startAll(address.address);
        Writable message = this.messageFactory.findByType(6);
        this.send(message);
        this.state.awaitHandshake();
        this.sendStatus();
    }

    @Override
    public final void execute() {
        // Aborts the shared state first, then stops the keep-alive sender.
        this.state.abort();
        this.keepAlive.stop();
    }

    /** Same as execute: closes the session and stops the keep-alive. */
    public final void close() {
        execute();
    }

    /**
     * The cast expects the registry to map type 17 to CounterMessage; for example, local port
     * 40000 is sent as counter 40000.
     */
    private void sendStatus() {
        int port = this.buffer.getLocalPort();
        CounterMessage counterMsg = (CounterMessage) this.messageFactory.findByType(17);
        counterMsg.counter = port;
        this.send((Writable)counterMsg);
    }

    @Override
    public final void onFrame(ConfigMessage payload) {
        if (this.handler != null) {
            this.handler.onFrame(payload);
        }
    }

    @Override
    public final void onPacket(Message packet) {
        // A CounterMessage is handled at any status: its counter becomes the UDP destination port,
        // and it is not forwarded.
        if (packet instanceof CounterMessage) {
            CounterMessage counterMsg = (CounterMessage) packet;
            this.buffer.setPort(counterMsg.counter);
            this.keepAlive.start();
            return;
        }
        // While status is 1, VersionInfo and IntValueMessage are consumed here. findByType(1) runs
        // after selectMessageSet, so it uses the registry just chosen.
        if (this.state.status == 1) {
            if (packet instanceof VersionInfo) {
                this.accessInfo = (VersionInfo) packet;
                this.selectMessageSet(this.accessInfo);
                ValueMessage m = (ValueMessage) this.messageFactory.findByType(1);
                m.value = this.fastMode ? 2 : 1;
                this.send((Writable)m);
                return;
            }
            if (packet instanceof IntValueMessage) {
                this.state.setStatus(100);
                return;
            }
        }
        if (this.handler != null) {
            this.handler.onPacket(packet);
        }
    }

    @Override
    public final void onClosed() {
        // A close during the handshake, with an error callback set, is reported as too many
        // clients and ends in close; otherwise the base class handles it.
        if (this.state.status == 1 && this.errorCallback != null) {
            this.errorCallback.onError(this, "Too many clients - try another access mode");
            this.close();
            return;
        }
        super.onClosed();
    }

    private void selectMessageSet(VersionInfo info) {
        // Products 8 to 10 get SecondaryMessageRegistry, 4 to 6 PacketRegistryInit and 11 to 13 a
        // new MessageRegistry. For example, product 7 keeps the current registry, and the parser
        // is reassigned in every case.
        if (info.product >= 8 && info.product <= 10) {
            messageFactory = new SecondaryMessageRegistry();
        } else if (info.product >= 4 && info.product <= 6) {
            messageFactory = new PacketRegistryInit();
        } else if (info.product >= 11 && info.product <= 13) {
            messageFactory = new MessageRegistry();
        }
        this.parser.connection = this.messageFactory;
    }

    @Override
    public final void onSent(Message packet) {
        if (this.handler != null) {
            this.handler.onSent(packet);
        }
    }

    @Override
    public final void onReceive(byte[] data, int length, InetAddress address, int port) {
        // TCP bytes go to the parser from offset 0, and results come back through onFrame and
        // onPacket.
        this.parser.parse(data, 0, length);
    }

    public final void sendBytes(byte[] bytes) {
        this.socket.send(bytes);
    }

    public final void send(Writable packet) {
        if (packet == null) {
            return;
        }
        // Serialises the message and sends the bytes over the throttled TCP socket.
        byte[] buffer = packet.write().toByteArray();
        this.socket.send(buffer);
    }

    /**
     * Parses UDP datagrams with a factory that wraps any type in a BytesMessage, so the registry
     * choice does not apply here.
     */
    final class ClientSession implements MessageFactory, PacketListener, Listener {
        private final Server2 server;
        private final StreamParser parser;

        ClientSession(Server2 server) {
            this.server = server;
            this.parser = new StreamParser(this);
            this.parser.listener = this;
        }

        @Override
        public final Message create(byte type) {
            return new BytesMessage(type);
        }

        @Override
        public final void onReceive(byte[] data, int length, InetAddress address, int port) {
            try {
                // An ArrayIndexOutOfBoundsException while parsing drops the rest of that datagram,
                // and the parser is not reset.
                this.parser.parse(data, 0, length);
            }
            catch (ArrayIndexOutOfBoundsException exception) {
                return;
            }
        }

        @Override
        public final void onClosed() {
        }

        @Override
        public final void onFrame(ConfigMessage payload) {
        }

        @Override
        public final void onPacket(Message packet) {
            // Kind 5 refreshes keepAlive.lastSendNanos, kind 0 is dropped, and every other kind
            // goes to the server's onSent and from there to handler.
            if (packet.header.kind == 5) {
                this.server.keepAlive.lastSendNanos = System.nanoTime();
                return;
            }
            if (packet.header.kind == 0) {
                return;
            }
            this.server.onSent(packet);
        }

        @Override
        public final void onSent(Message packet) {
        }
    }

}
