/*
 * Keeps a client link to a console over one TCP transport and one UDP transport, both held in the
 * inherited state. TCP bytes enter through onReceive, go through a FrameParser and come back to
 * onMessage, which passes each property to whatever listener is current. UDP datagrams go through
 * Receiver2 straight to the listener's onRaw. During connect the listener is a MessageHandler that
 * records host details and buffers every property in serialized form, and sendPending later
 * replays that buffer into another listener.
 */
package blob.client2;

import blob.netinfo.AddressInfo;
import blob.data.ByteBuffer2;
import blob.packet3.NameHash;
import blob.packet3.PacketBuilder;
import blob.timing.TimedSender;
import blob.sender.PacketSender;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.protocol.Property;
import blob.framing3.FrameListener;
import blob.framing3.FrameParser;
import blob.framing3.FrameUtil;
import blob.transport.ConnectedTransport;
import blob.transport.DatagramTransport;
import blob.transport.AbortedException;
import blob.transport.Listener;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class Connection extends AbstractConnection<Connection> implements FrameListener {
    /**
     * Parses the TCP stream with this object as its FrameListener, so every decoded property comes
     * back through onMessage.
     */
    private final FrameParser dispatcher;
    private final DatagramTransport udpChannel;
    public final ConnectedTransport socket;
    public final PacketSender keepAlive;
    public String hostName;
    public String hostVersion;
    public String consoleName;
    /**
     * Set by MessageHandler from incoming properties and read at the end of connect, which throws
     * when it is true.
     */
    private boolean tcpLocked;
    /**
     * Serialized properties collected while MessageHandler is the listener. The adding path and
     * the replay in sendPending both hold this list's monitor.
     */
    final List<byte[]> pendingPackets;
    /**
     * Current receiver of decoded properties and raw UDP data. When it is null, onMessage and
     * Receiver2 drop what arrives.
     */
    public FrameListener listener;
    /**
     * Both receive paths stamp lastSendNanos on this sender whenever data arrives.
     */
    private final TimedSender heartbeat;

    /**
     * Listener installed by connect. It compares each property's fieldId with precomputed name
     * hashes to fill hostName, hostVersion, consoleName and tcpLocked, then buffers the property
     * for sendPending.
     */
    final class MessageHandler implements FrameListener {
        private final int nameId;
        private final int versionId;
        private final int consoleNameId;
        private final int enabledId;

        MessageHandler() {
            this.nameId = NameHash.hashName("");
            this.versionId = NameHash.hashName("");
            this.consoleNameId = NameHash.hashName("$syscfg.consolename");
            this.enabledId = NameHash.hashName("");
        }

        @Override
        public final void onMessage(Property property) {
            // -34 is the signed byte form of 0xDE, the NullMarker tag. Such a property sets the
            // shared status to 100 and is neither inspected nor buffered.
            if (property.dataByte == -34) {
                state.setStatus(100);
            } else {
                if (property.fieldId == this.nameId) {
                    hostName = property.getValue().toString();
                }
                if (property.fieldId == this.versionId) {
                    hostVersion = property.getValue().toString();
                }
                if (property.fieldId == this.consoleNameId) {
                    consoleName = property.getValue().toString();
                }
                if (property.fieldId == this.enabledId) {
                    // The cast needs an Integer value, which ByteProperty and its int subclasses
                    // return. A value of 1 means locked; any other value means unlocked.
                    tcpLocked = ((Integer) property.getValue()).intValue() == 1;
                }
                // Stores each other property in wire form so a listener attached later can still
                // receive it. The lock keeps this add from interleaving with sendPending's replay
                // and clear.
                synchronized(pendingPackets) {
                    pendingPackets.add(FrameUtil.serialize(property));
                    return;
                }
            }
        }

        @Override
        public final void onRaw(byte[] data) {
        }
    }

    /**
     * UDP receive side: it ignores frame and close callbacks and hands each datagram's array to
     * the connection's listener as raw data.
     */
    static final class Receiver2 implements FrameListener, Listener {
        private final Connection connection;

        private Receiver2(Connection connection) {
            this.connection = connection;
        }

        @Override
        public final void onMessage(Property property) {
        }

        @Override
        public final void onRaw(byte[] data) {
        }

        @Override
        public final void onClosed() {
        }

        @Override
        public final void onReceive(byte[] data, int length, InetAddress address, int port) {
            connection.heartbeat.lastSendNanos = System.nanoTime();
            if (connection.listener != null) {
                // The whole array is passed on, not only the first length bytes.
                connection.listener.onRaw(data);
            }
        }
    }

    public Connection() {
        // Both transports are created with the same port number, and the keep-alive sender runs on
        // the TCP socket.
        this.socket = SocketFactory.createTcpSocket(2222);
        this.keepAlive = new PacketSender(this.socket, 3500);
        this.pendingPackets = new ArrayList<>();
        this.udpChannel = SocketFactory.createUdpSocket(2222);
        this.dispatcher = new FrameParser(this);
        // This heartbeat builds an empty payload, and its write does nothing.
        this.heartbeat = new TimedSender(this.socket, this, 10000, 10000) {
            @Override
            public final void write() {
            }

            @Override
            public final byte[] buildPayload() {
                return new byte[0];
            }
        };
        this.socket.setListener(this);
        this.udpChannel.setBufferSize(2500);
        this.udpChannel.setListener(new Receiver2(this));
        // Registers both transports in the inherited state, whose startAll connect later calls
        // with the target address.
        this.state.transports = new Transport[]{this.udpChannel, this.socket};
    }

    /** Sets the listener that gets the frames from the console. */
    public final void addFrameListener(FrameListener listener) {
        // connect overwrites this field with a MessageHandler, so a listener set before connect is
        // replaced. Frames buffered in the meantime reach a new listener only through sendPending.
        this.listener = listener;
    }

    public final InetAddress getAddress() {
        return this.socket.getAddress();
    }

    /**
     * Replays every buffered property into target by feeding the stored bytes through a fresh
     * FrameParser, then empties the buffer. Holding the lock means a packet added concurrently is
     * neither lost nor replayed twice.
     */
    public final void sendPending(FrameListener target) {
        synchronized(this.pendingPackets) {
            FrameParser parser;
            (parser = new FrameParser(target)).reset();
            for (byte[] packet : pendingPackets) {
                parser.feed(packet, packet.length);
            }
            pendingPackets.clear();
        }
    }

    /**
     * Runs in a fixed order: clear old buffered data and set status 0, start the transports, send
     * two empty UDP datagrams, send the local UDP port over TCP, start both periodic senders,
     * install MessageHandler, send the opening bytes, then call awaitHandshake.
     */
    public final void connect(AddressInfo info) throws AbortedException, TransportException {
        this.pendingPackets.clear();
        this.state.setStatus(0);
        this.state.startAll(info.address);
        this.udpChannel.send(new byte[0]);
        this.udpChannel.send(new byte[0]);
        this.sendPacket(PacketBuilder.encodeTrailer(this.udpChannel.getLocalPort()));
        this.keepAlive.start();
        this.heartbeat.start();
        // The handler is installed before the opening bytes go out, so replies to them are
        // recorded and buffered rather than dropped or sent to an older listener.
        this.listener = new MessageHandler();
        this.socket.send(FrameUtil.unescape(new byte[]{-38, -36}));
        this.state.awaitHandshake();
        // tcpLocked reflects only what MessageHandler has seen up to this point. When it is set,
        // the exception comes after the transports and senders have already been started.
        if (this.tcpLocked) {
            throw new TransportException("Mixer has tcp lock enabled (Setup -> Remote)");
        }
    }

    /**
     * Aborts the shared state and stops the keep-alive and heartbeat senders that connect started.
     */
    @Override
    public final void execute() {
        this.state.abort();
        this.keepAlive.stop();
        this.heartbeat.stop();
    }

    @Override
    public final void onMessage(Property property) {
        if (this.listener != null) {
            this.listener.onMessage(property);
        }
    }

    /**
     * Wraps data between the encoded code 3 and the encoded code 1 and sends the result over TCP
     * in one call.
     */
    private void sendPacket(byte[] data) {
        byte[] prefix = FrameUtil.encodeCode(3);
        byte[] suffix = FrameUtil.encodeCode(1);
        int prefixLength = prefix.length;
        int suffixLength = suffix.length;
        ByteBuffer2 buffer;
        (buffer = new ByteBuffer2(4 + data.length)).writeBytes(prefix);
        buffer.writeBytes(data);
        buffer.writeBytes(suffix);
        this.socket.send(buffer.getData());
    }

    @Override
    public final void onRaw(byte[] data) {
    }

    @Override
    public final void onReceive(byte[] data, int length, InetAddress address, int port) {
        this.dispatcher.feed(data, length);
        // Any TCP data, whether or not it completes a frame, refreshes the heartbeat timestamp.
        this.heartbeat.lastSendNanos = System.nanoTime();
    }

    public final void send(byte[] data) {
        this.socket.send(data);
    }
}
