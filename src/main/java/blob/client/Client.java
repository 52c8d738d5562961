/*
 * Runs the client side of a session over a TCP transport that carries length-prefixed encoded
 * messages and a UDP transport for datagrams. connect starts both transports through the shared
 * state, sends an "/info" request and waits for the handshake, and only then starts the periodic
 * "/ping" sender. Bytes from TCP go through the stream parser and come back to dispatch. There,
 * "/pong" and "/info" replies are handled internally and all other messages go to
 * packetListener.onPacketParsed. UDP datagrams are decoded by Receiver2 and passed to
 * packetListener.onPacket. execute stops the pinger and then aborts the shared state.
 */
package blob.client;

import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.osc.OscReader;
import blob.osc.OscStreamParser;
import blob.osc.OscWriter;
import blob.throttle.AbstractConnection;
import blob.timing.TimedSender;
import blob.tree2.TaggedValue;
import blob.transport.AbortedException;
import blob.transport.Listener;
import blob.transport.TcpTransport;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;

public final class Client extends AbstractConnection<Client> implements PacketListener {
    /**
     * TCP transport that carries every message of the session. Its port starts at 8000, and
     * connect replaces it when the address gives a non-negative prefixLength.
     */
    private final TcpTransport buffer = new TcpTransport(8000);
    /**
     * UDP transport opened with port 0; only its listener, Receiver2, handles what arrives on it.
     */
    public final UdpTransport socket = new UdpTransport(0);
    private final TimedSender pinger;
    private final OscStreamParser parser = new OscStreamParser();
    /**
     * The default handler ignores every packet, so parsed and datagram messages are dropped until
     * a caller assigns its own PacketHandler.
     */
    public PacketHandler packetListener = new PacketHandler() {
        @Override
        public final void onPacket(TaggedValue packet) {}

        @Override
        public final void onPacketParsed(TaggedValue o) {
            TaggedValue packet = o;
        }
    };
    public String serverInfo;
    public int version;


    public Client() {
        // The pinger runs on the TCP transport, and its payload is the "/ping" string with the
        // same length prefix that sendBytes adds. dispatch refreshes its lastSendNanos on each
        // "/pong".
        this.pinger = new TimedSender(this.buffer, this, 4000, 2000) {
            @Override
            public final byte[] buildPayload() {
                byte[] line = OscWriter.encodeString("/ping");
                return OscWriter.withLengthPrefix(line);
            }
        };
        // Registering both transports lets state.startAll and state.abort act on TCP and UDP
        // together.
        this.state.transports = new Transport[]{this.buffer, this.socket};
        this.buffer.setListener(this);
        this.socket.setListener(new Receiver2());
        this.parser.listener = this;
    }

    public final AddressInfo snapshot() {
        return new AddressInfo(this.buffer.getAddress(),this.buffer.getPort());
    }

    public final void connect(AddressInfo address) throws AbortedException, TransportException {
        // A negative prefixLength keeps whatever port the TCP transport already has.
        if (address.prefixLength >= 0) {
            this.buffer.setPort(address.prefixLength);
        }
        // Status 1 marks the handshake as started, and dispatch moves it to 100 when a valid
        // "/info" reply arrives. The request goes out before awaitHandshake, and the pinger starts
        // only after the wait returns.
        this.state.setStatus(1);
        this.state.startAll(address.address);
        byte[] line = OscWriter.encodeString("/info");
        this.sendBytes(line);
        this.state.awaitHandshake();
        this.pinger.start();
    }

    /**
     * Every outgoing TCP message gets the length prefix.
     */
    public final void sendBytes(byte[] data) {
        this.buffer.write(OscWriter.withLengthPrefix(data));
    }

    @Override
    public final void execute() {
        // The pinger is stopped before the state is aborted.
        this.pinger.stop();
        this.state.abort();
    }

    @Override
    public final void onReceive(byte[] data, int len, InetAddress address, int port) {
        // Each TCP chunk goes to the stream parser from offset 0, and each message it yields comes
        // back through onPacketParsed.
        this.parser.feed(data, 0, len);
    }

    private void dispatch(TaggedValue value) {
        if (value.name.equals("/pong")) {
            // A "/pong" is consumed here and never reaches packetListener.
            this.pinger.lastSendNanos = System.nanoTime();
            return;
        }
        if (value.name.equals("/info")) {
            // An "/info" reply must have exactly two children; with any other count it is ignored
            // and the status stays unchanged. The second child is cast to String, e.g. children
            // [a, "v"] store "v".
            if (value.children.length != 2) return;
            this.serverInfo = (String) value.children[1];
            this.state.setStatus(100);
            return;
        }
        this.packetListener.onPacketParsed(value);
    }

    @Override
    public final void onPacketParsed(Object packet) {
        dispatch((TaggedValue)packet);
    }

    /**
     * Decodes each UDP datagram into one reused TaggedValue, so packetListener.onPacket receives
     * the same instance on every call.
     */
    final class Receiver2 implements Listener {
        OscReader decoder = new OscReader();
        TaggedValue message = new TaggedValue();


        @Override
        public final void onReceive(byte[] data, int length, InetAddress address, int port) {
            this.decoder.decode(data, length, this.message);
            Client.this.packetListener.onPacket(this.message);
        }

        @Override
        public final void onClosed() {
        }
    }
}
