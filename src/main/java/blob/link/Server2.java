/*
 * Accepts TCP connections, wraps each in a Session that reports back to this object, and fans
 * those session events out to any number of registered listeners. It also builds DeviceInfo
 * requests carrying the local interface's address and mask. The interface is chosen on the first
 * request and reused after that.
 */
package blob.link;

import blob.buffer2.WireBuffer;
import blob.frame2.DeviceInfo;
import blob.frame2.ListMessage;
import blob.frame2.Message;
import blob.frame2.SessionMessage;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.server3.ConnectionHandler;
import blob.server3.TcpServer;
import blob.transport.TransportException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Server2 implements SessionListener, ConnectionHandler {

    /**
     * When set, findInterface picks the interface with exactly this name before trying any other
     * rule.
     */
    public String interfaceName;
    /**
     * Cached by the first successful newRequest, so later calls never look up an interface again
     * and their address argument has no effect.
     */
    private NetInterface iface;

    public int port = 1337;

    /**
     * Copy-on-write, so listeners may be added or removed while an event is being dispatched; each
     * dispatch iterates a snapshot.
     */
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<SessionListener>();
    public final TcpServer socketHandler = new TcpServer();

    public final void setPort(int i) {
        // Clamps to 1..65534, so 0 becomes 1 and 70000 becomes 65534.
        this.port = Math.max(Math.min(i, 65534), 1);
    }

    public static SessionMessage newHeartbeat() {
        SessionMessage heartbeat = new SessionMessage();
        heartbeat.initHeader();
        heartbeat.sessionCount = 1;
        return heartbeat;
    }

    public final void listen() throws IOException {
        // The listening port is the constant 3804; the port field only becomes the source port of
        // outgoing frames and the deviceId of requests.
        this.socketHandler.start(3804, this);
    }

    public final void removeListener(SessionListener listener) {
        this.listeners.remove(listener);
    }

    public final void addListener(SessionListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void handleConnection(Socket socket) {
        Session session;
        try {
            // A failing Session constructor prints the error and drops the socket with no further
            // notice.
            session = new Session(this, socket);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Routing the session's events to this server lets onPacket and onReply reach every
        // registered listener.
        session.listener = this;
        session.transport.startTransport();
    }

    public final void applyPort(Message frame) {
        // Session.encode and MeterClient.connect both rely on this to stamp this server's port as
        // the frame's source port.
        frame.header.setSourcePort(this.port);
    }

    public final DeviceInfo newRequest(int sessionId, InetAddress address) throws TransportException {
        DeviceInfo request = new DeviceInfo();
        request.initHeader();
        request.header.setDestPort(sessionId);
        request.deviceId = this.port;
        request.timestamp = 1048576L;
        request.port = 10000;
        request.type = 1;
        request.setAddress(new byte[6]);
        if (this.iface == null) {
            this.iface = findInterface(address);
        }
        // The local address and mask are packed into the major and minor fields as integers
        // decoded from their byte arrays.
        request.major = WireBuffer.decodeInt(this.iface.ipBytes);
        request.minor = WireBuffer.decodeInt(this.iface.mask);
        request.build = 0;
        return request;
    }

    private NetInterface findInterface(InetAddress remote) throws TransportException {
        List<NetInterface> list;
        try {
            list = NetUtils.listInterfaces(false);
        } catch (Exception e) {
            throw new TransportException("Could not get network interface: " + e.getMessage());
        }
        // Selection order: the configured name, then the interface NetUtils matches to the remote
        // address, then the first usable one; if none applies, a TransportException is thrown.
        if (this.interfaceName != null) {
            for (NetInterface candidate : list) {
                if (candidate.name.equals(this.interfaceName))
                    return candidate;
            }
        }
        NetInterface match;
        // A null remote, as Session.timeout passes, skips the matching step.
        if (remote != null && (match = NetUtils.findMatchingInterface(remote, list)) != null)
            return match;
        for (NetInterface candidate : list) {
            if (NetUtils.isUsable(candidate))
                return candidate;
        }
        throw new TransportException("Could not find own IP address");
    }

    @Override
    public final void onPacket(Session connection) {
        for (SessionListener sessionListener : this.listeners) {
            sessionListener.onPacket(connection);
        }
    }

    @Override
    public final void onReply(Session connection, ListMessage reply) {
        for (SessionListener sessionListener : this.listeners) {
            sessionListener.onReply(connection, reply);
        }
    }
}
