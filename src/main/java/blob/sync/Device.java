/*
 * Keeps the connection to a device: a rate-limited TCP transport carrying framed, encoded element
 * trees, plus a UDP socket whose data goes straight to the listener. start connects and runs a
 * ConsoleSync to resolve four setting paths. After the handshake it starts a keepalive sender that
 * also pushes the meter settings. While the state's status is 0, discovered nodes and values feed
 * the sync task; once onDone sets 100, they go to the DeviceListener instead. Incoming TCP bytes
 * flow through FrameDecoder into handleFrame, which updates the PathTree and reports values.
 */
package blob.sync;

import blob.codec2.ElementCodec;
import blob.codec2.Value;
import blob.consolesync.SessionListener;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.framing2.FrameDecoder;
import blob.framing2.FrameEncoder;
import blob.framing2.FrameHeader;
import blob.framing2.PacketAssembler;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.netinfo.PacketListener;
import blob.adapter2.NullAdapter;
import blob.schema.ElementTree;
import blob.schema.ElementTree.Child;
import blob.schema.ElementTree.Command;
import blob.schema.ElementTree.NamedValue;
import blob.schema.ElementTree.QualifiedElement;
import blob.schema.ElementTree.ValueNode;
import blob.schema.Framer;
import blob.schema.SchemaBuilder;
import blob.sync.PathTree.Node2;
import blob.sync.PathTree.Visitor;
import blob.throttle.AbstractConnection;
import blob.throttle.ByteRateLimiter;
import blob.throttle.SocketFactory;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Listener;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;

public final class Device extends AbstractConnection<Device> implements SessionListener, NodeListener, Visitor, PacketListener {

    private final ConnectedTransport transport;
    public final PathTree tree;
    public NetInterface netInterface;
    private final Framer codec = new Framer();
    /**
     * Bound to the highest free port that UdpSocketFactory finds; configureMeter sends that port
     * to the device.
     */
    private final UdpTransport socket = new UdpSocketFactory();
    public String product;
    public String version;
    private final ElementCodec encoder = new ElementCodec();
    private final FrameDecoder frameReader;
    private final TimedSender pinger;
    private boolean connected;
    /**
     * Set by the UDP handler when data arrives; once true, the keepalive reconfigures the meter
     * far less often.
     */
    boolean replyReceived;
    /**
     * Counts keepalive writes between reconfigurations.
     */
    private int pingCount = 0;
    /**
     * Non-null only inside start; routing into it depends on status still being 0.
     */
    private ConsoleSync syncTask;
    public DeviceListener listener;

    public Device() {
        this.tree = new PathTree(this);
        new SchemaBuilder();
        SchemaBuilder.populate(this.encoder);
        PacketAssembler assembler = new PacketAssembler(this);
        this.frameReader = new FrameDecoder(assembler);
        this.transport = SocketFactory.createThrottledTcpSocket(9000, new ByteRateLimiter(5000, 0L));
        this.transport.setListener(this);
        this.socket.setListener(new ReceiveHandler());
        this.socket.setBufferSize(0x4b0);
        // Both transports are handed to the shared state, so startAll and abort handle them
        // together.
        this.state.transports = new Transport[] {
                this.transport, this.socket
        };
        this.pinger = new TimedSender(this.transport, this, 0x2710, 4000) {
            @Override
            public final byte[] buildPayload() {
                // The keepalive is a header with reserved set to 1 and an empty body; handleFrame
                // ignores incoming frames marked the same way.
                FrameHeader header = new FrameHeader();
                header.reserved = 1;
                return FrameEncoder.encode(header, new byte[0]);
            }

            @Override
            public final void write() {
                super.write();
                // Until configureMeter has run once, connected stays false and each write stops
                // here.
                if (!Device.this.connected)
                    return;
                // Without any UDP reply, every write reconfigures. With replies, only every 13th
                // does: pingCount goes from 0 to 12 returning each time, then the write that finds
                // 12 falls through and resets it to 0.
                if (Device.this.replyReceived) {
                    if (Device.this.pingCount++ != 12)
                        return;
                }
                Device.this.pingCount = 0;
                try {
                    // Failures are ignored; the next qualifying write tries again.
                    Device.this.configureMeter();
                } catch (DevsonException e) {
                }
            }
        };
    }

    public final AddressInfo currentAddress() {
        return new AddressInfo(this.transport.getAddress());
    }

    public final void start(AddressInfo addr) throws AbortedException, TransportException {
        // Resetting connected makes the next configureMeter send the port and interval again.
        this.replyReceived = false;
        this.connected = false;
        // Status 0 routes found nodes and values into the sync task until onDone changes it.
        this.state.setStatus(0);
        this.state.startAll(addr.address);
        this.syncTask = new ConsoleSync();
        this.syncTask.attach(this);
        this.syncTask.paths = new Model<?>[] {
                NullAdapter.ofName("sonicview/identity/version"),
                NullAdapter.ofName("sonicview/meter_application/setting/sv_meter_udp_port"),
                NullAdapter.ofName("sonicview/meter_application/setting/sv_meter_interval"),
                NullAdapter.ofName("sonicview/meter_application/setting/sv_meter_ip_connect")
        };
        // Registered as a session listener; onDone is where status moves to 100.
        this.syncTask.addListener((SessionListener) this);
        this.syncTask.resume();
        // The keepalive starts only after the handshake wait returns.
        this.state.awaitHandshake();
        this.pinger.start();
        this.syncTask = null;
    }

    public final void configureMeter() throws DevsonException {
        if (this.netInterface == null)
            throw new DevsonException("No network interface found - check connection");
        // The UDP port and the interval of 2 are sent only on the first call after start; the IP
        // string is sent on every call.
        if (!this.connected) {
            this.connected = true;
            setSetting("sonicview/meter_application/setting/sv_meter_udp_port", this.socket.getLocalPort());
            setSetting("sonicview/meter_application/setting/sv_meter_interval", 2);
        }
        // The interface's address bytes become an int and then a string through NetUtils.
        setSetting("sonicview/meter_application/setting/sv_meter_ip_connect", NetUtils.intToString(NetUtils.bytesToInt(this.netInterface.ipBytes)));
    }

    @Override
    public final void onReceive(byte[] bytes, int length, InetAddress source, int port) {
        // Only TCP data arrives here; the UDP socket has its own ReceiveHandler.
        this.frameReader.feed(bytes, length);
    }

    /** Same as execute: closes the device session (the discovery stops it by this name). */
    public final void stop() {
        execute();
    }

    @Override
    public final void execute() {
        this.pinger.stop();
        if (this.netInterface != null) {
            try {
                // Sent before abort, while the TCP transport is still open; a failure is ignored
                // so that the pinger stop and abort still complete.
                setSetting("sonicview/meter_application/setting/sv_meter_ip_disconnect", NetUtils.intToString(NetUtils.bytesToInt(this.netInterface.ipBytes)));
            } catch (DevsonException e) {
            }
        }
        this.state.abort();
    }

    private void sendElement(ElementTree packet) throws DevsonException {
        JsonObject root = new JsonObject();
        // Every outgoing tree is nested under the key Root, the same key handleFrame reads on
        // input.
        root.putObject("Root", packet.provide());
        sendBytes(this.encoder.encode(root));
    }

    private void sendBytes(byte[] data) {
        // The encoded tree is framed by Framer before it goes out on the rate-limited TCP
        // transport.
        byte[] packet = this.codec.wrap(data);
        this.transport.write(packet);
    }

    public final void setSetting(String path, Object value) throws DevsonException {
        int[] ids = this.tree.findIds(path);
        // A path not yet found in the tree is dropped without error, so a setting sent before sync
        // has resolved its path is lost.
        if (ids == null)
            return;
        QualifiedElement element = new QualifiedElement();
        ValueNode parameter = new ValueNode();
        // The full id path, from the top-level node down to the parameter.
        parameter.path = ids;
        NamedValue contents = new NamedValue();
        ElementTree.Value paramValue = new ElementTree.Value();
        paramValue.value = value;
        contents.value = paramValue;
        parameter.contents = contents;
        element.qualifiedParameter = parameter;
        ElementTree msg = wrapRequest(element);
        sendElement(msg);
    }

    public final void sendProbe() {
        QualifiedElement element = new QualifiedElement();
        element.command = probeCommand();
        try {
            sendElement(wrapRequest(element));
        } catch (DevsonException e) {
        }
    }

    public final void sendPath(int[] path) {
        // Asks about the node at this id path by attaching the probe command as its only child.
        ElementTree.SchemaNode schema = new ElementTree.SchemaNode();
        schema.path = path;
        ElementTree.Child child = new ElementTree.Child();
        child.command = probeCommand();
        schema.children.add(child);
        QualifiedElement element = new QualifiedElement();
        element.qualifiedNode = schema;
        ElementTree msg = wrapRequest(element);
        try {
            sendElement(msg);
        } catch (DevsonException e) {
        }
    }

    private void handleFrame(FrameHeader frame) {
        // Reserved 1 matches the outgoing keepalive and is ignored; reserved 2 only refreshes the
        // keepalive timestamp.
        if (frame.reserved == 1)
            return;
        if (frame.reserved == 2) {
            this.pinger.lastSendNanos = System.nanoTime();
            return;
        }
        Value value;
        JsonObject node;
        try {
            value = this.encoder.createValue(frame.buffer);
            node = this.encoder.toNode(value);
        } catch (DevsonException e) {
            // A frame that fails to decode is dropped silently.
            return;
        }
        JsonObject child2 = node.getObject("Root");
        ElementTree packet = new ElementTree();
        packet.read(child2);
        for (QualifiedElement element : packet.elements) {
            if (element.node != null) {
                // A node without children is applied at the top level; one with children is walked
                // by id so that its parameter values reach visit.
                if (element.node.children.isEmpty()) {
                    this.tree.applyUpdate(element.node);
                } else {
                    this.tree.applyWithVisitor(element.node, this);
                }
            } else if (element.qualifiedNode != null) {
                this.tree.ensureNode(element.qualifiedNode);
            } else if (element.qualifiedParameter != null) {
                // A parameter is added to the tree if its parent is known, and its value is then
                // reported; notifyValue ignores a null node.
                Node2 node2 = this.tree.ensureNode(element.qualifiedParameter);
                notifyValue(node2, element.qualifiedParameter.contents.getValue());
            }
        }
        if (this.listener != null) {
            this.listener.onPacketParsed(packet);
        }
    }

    @Override
    public final void onDeviceFound(Node2 node) {
        // During sync, every found node goes to the sync task; afterwards it goes to the listener,
        // if one is set.
        if (this.state.status == 0) {
            this.syncTask.nodeDone(node);
        } else if (this.listener != null) {
            this.listener.onDeviceFound(node);
        }
    }

    @Override
    public final void visit(Node2 node, Child child) {
        if ((child.parameter).contents != null && child.parameter.contents.value != null) {
            notifyValue(node, child.parameter.contents.value.value);
        }
    }

    private void notifyValue(Node2 node, Object value) {
        if (node == null)
            return;
        String path = node.pathString();
        if (this.state.status == 0) {
            this.syncTask.onPathDone(path);
            // version and product are captured only while syncing, and both are cast to String.
            if (path.equals("sonicview/identity/version"))
                this.version = ((String)value);
            if (path.equals("sonicview/identity/product"))
                this.product = (String)value;
        } else if (this.listener != null) {
            this.listener.onSetting(path, value);
        }
    }

    private static Command probeCommand() {
        Command command = new Command();
        command.number = 32;
        // All bits set.
        command.dirFieldMask = -1;
        return command;
    }

    private static ElementTree wrapRequest(QualifiedElement element) {
        ElementTree packet = new ElementTree();
        packet.elements.add(element);
        return packet;
    }

    @Override
    public final void onDone() {
        // Moving status off 0 switches found nodes and values from the sync task to the listener.
        this.state.setStatus(100);
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onPacketParsed(Object packet) {
        handleFrame((FrameHeader)packet);
    }

    final class ReceiveHandler implements Listener {

        @Override
        public final void onReceive(byte[] bytes, int length, InetAddress source, int port) {
            if (Device.this.listener != null) {
                // replyReceived is set only while a listener is present.
                Device.this.replyReceived = true;
                Device.this.listener.onData(bytes, length);
            }
        }

        @Override
        public final void onClosed() {
        }
    }
}
