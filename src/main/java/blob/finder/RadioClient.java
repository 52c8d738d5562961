/*
 * Device connection built on a rate-limited TCP channel plus a UDP socket that both use one
 * PacketContext, held in peer. TCP bytes go through the ExtendedParser and UDP datagrams through
 * the SimpleParser, and both report back to this class's onPacket, onCodec and onDeviceFound.
 * connect sets status 1, starts both transports, sends a subscribe request with the local UDP port
 * and the enabled flag, and then waits. A type-2 version reply during status 1 may swap the
 * context, starts the periodic UDP sender and sets status 100. Other packets go to handler.
 */
package blob.finder;

import blob.legacy.PacketContextV180;
import blob.message.DspPacket;
import blob.message.FwVersionRequest;
import blob.message.DefaultPacketContext;
import blob.message.MeterSubscribeRequest;
import blob.message.FwVersionReply;
import blob.netinfo.AddressInfo;
import blob.packet.PacketContext;
import blob.packet.PacketSection;
import blob.packet.SysDataPacket;
import blob.packet.SysPacket;
import blob.parser.CompleteListener;
import blob.parser.ExtendedParser;
import blob.parser.FrameListener;
import blob.parser.SimpleParser;
import blob.stream.PacketSource;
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

public final class RadioClient extends AbstractConnection<RadioClient> implements PacketContext, CompleteListener {
    private final ExtendedParser parser;
    private final SimpleParser sender;
    private final UdpTransport socket;
    public final ConnectedTransport connection;
    private final PacketSource streamSource;
    /**
     * Created in the field initializer so it already exists when the constructor hands it to both
     * parsers. setCodec later replaces it in all three places.
     */
    public PacketContext peer = new DefaultPacketContext();
    public FrameListener handler;
    public boolean running = true;

    public RadioClient() {
        parser = new ExtendedParser(peer);
        sender = new SimpleParser(peer);
        socket = new UdpTransport(1500);
        // The DatagramHandler constructor also makes this client the SimpleParser's handler.
        socket.setListener(new DatagramHandler(sender, this));
        socket.setBufferSize(1024);
        // TCP traffic passes through a ByteRateLimiter built with 500 and 2.
        connection = SocketFactory.createThrottledTcpSocket(51326, new ByteRateLimiter(500, 2L));
        connection.setListener(this);
        streamSource = new PacketSource(socket, this);
        parser.setHandler(this);
        // Lets state start and abort both channels together.
        state.transports = new Transport[]{socket, connection};
    }

    public final void connect(AddressInfo addressInfo) throws AbortedException, TransportException {
        // Status must be 1 before any reply arrives, because onPacket only treats a type-2 packet
        // as the handshake while status is 1.
        state.setStatus(1);
        state.startAll(addressInfo.address);
        // Sends the local UDP port first, so the device knows where to reach this client.
        sendInitRequest();
        sendEnabledFlag();
        state.awaitHandshake();
    }

    public final void sendEnabledFlag() {
        FwVersionRequest flag;
        (flag = (FwVersionRequest) peer.lookup(3)).extra = (byte) (running ? 1 : 0);
        send((PacketSection) flag);
    }

    @Override
    public final void execute() {
        // Aborts the transports before stopping the periodic UDP sender.
        state.abort();
        streamSource.stop();
    }

    /** Same as execute (the name the Qu mixer connection uses). */
    public final void halt() {
        execute();
    }

    private void sendInitRequest() {
        // The port the UDP socket is bound to locally, carried in meterIndex.
        int port = socket.getLocalPort();
        MeterSubscribeRequest packet;
        (packet = new MeterSubscribeRequest()).meterIndex = port;
        send((PacketSection) packet);
    }

    /**
     * Both parsers must receive the new context as well, or they would keep decoding with the old
     * one.
     */
    private void setCodec(PacketContextV180 context) {
        peer = context;
        parser.setContext(context);
        sender.setContext(context);
    }

    public final void send(PacketSection<?> packet) {
        if (packet == null) {
            return;
        }
        // Binds the packet to the current context before serializing. A null packet is ignored.
        packet.accept(peer);
        connection.write(packet.write().getData());
    }

    public final void sendBytes(byte[] bytes) {
        // Sends the bytes as given, with no context binding.
        connection.write(bytes);
    }

    @Override
    public final void onComplete() {
        // Records the time of the last completion as streamSource.lastSendNanos.
        streamSource.lastSendNanos = System.nanoTime();
    }

    @Override
    public final DspPacket getCodec() {
        // Every PacketContext method forwards to peer, so callers always reach whichever context
        // is current.
        return peer.getCodec();
    }

    @Override
    public final <T extends SysPacket> T lookupWithArg(int typeId, int arg) {
        return peer.lookupWithArg(typeId, arg);
    }

    @Override
    public final <T extends SysPacket> T lookup(int typeId) {
        return peer.lookup(typeId);
    }

    @Override
    public final DspPacket attach(DspPacket codec) {
        return peer.attach(codec);
    }

    @Override
    public final <T extends SysPacket> T attach(T packet) {
        return peer.attach(packet);
    }

    @Override
    public final byte byteAt(int index) {
        return peer.byteAt(index);
    }

    @Override
    public final void onReceive(byte[] bytes, int length, InetAddress address, int port) {
        // TCP bytes go to the ExtendedParser, while UDP bytes go through DatagramHandler.
        parser.feed(bytes, 0, length);
    }

    @Override
    public final void onCodec(DspPacket codec) {
        if (handler != null) {
            handler.onCodec(codec);
        }
    }

    @Override
    public final void onPacket(SysPacket packet) {
        int type;
        if ((type = packet.getType()) == 2 && state.status == 1) {
            FwVersionReply version;
            // Version 1.x below minor 90 switches to a DeviceContext
            if ((version = (FwVersionReply) packet).major == 1 && version.minor < 90) {
                setCodec(new PacketContextV180());
            }
            // Periodic UDP sending starts only after the handshake, and status 100 marks the
            // connection as ready.
            streamSource.start();
            state.setStatus(100);
        } else if (type == 1) {
            // A type-1 packet from the device carries the UDP port to send to.
            int port = ((MeterSubscribeRequest) packet).meterIndex;
            socket.setPort(port);
        } else if (handler != null) {
            handler.onPacket(packet);
        }
    }

    @Override
    public final void onDeviceFound(SysDataPacket packet) {
        if (handler != null) {
            handler.onDeviceFound(packet);
        }
    }

    /**
     * Feeds each datagram to the SimpleParser and ignores the closed event.
     */
    static final class DatagramHandler implements Listener {
        private final SimpleParser parser;

        private DatagramHandler(SimpleParser parser, RadioClient client) {
            this.parser = parser;
            parser.setHandler(client);
        }

        @Override
        public final void onReceive(byte[] bytes, int length, InetAddress address, int port) {
            parser.feed(bytes, 0, length);
        }

        @Override
        public final void onClosed() {
        }
    }
}
