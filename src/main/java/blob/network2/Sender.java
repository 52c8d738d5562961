/*
 * Builds outgoing requests for a `DeviceClient` and receives its data packets. The send methods
 * fill `Message`, `SessionMessage` or `DataMessage` fields from a `Route` and pass them to
 * `client.send`. `onPacket` records each data packet in the `ChannelRegistry` and hands it to the
 * `Encoder`. Routes with a negative status are resolved by label through the registry. The query
 * methods throw `BasicSession` when that fails, while `sendRangeQuery` and `sendWithTimeout` skip
 * the send.
 */
package blob.network2;

import blob.framing.FrameListener;
import blob.log.Log;
import blob.mixer18.ChannelRegistry;
import blob.message2.DataMessage;
import blob.message2.Encoder;
import blob.message2.Message;
import blob.message2.RawMessage;
import blob.message2.SessionMessage;
import blob.app.Route;
import blob.app.RouteInfo;

public class Sender implements FrameListener {

    public final ChannelRegistry stats = new ChannelRegistry();

    /**
     * Set by `DeviceClient`'s constructor; every dispatch goes through it.
     */
    DeviceClient client;

    private static final Log log = new Log(2,Sender.class);

    public Encoder listener;

    public final void send(Message msg, Route route) {

        msg.status = route.getKind();
        int status = route.getStatus();
        // Only -1 drops the message; other negative statuses are sent unresolved as flags, unlike
        // the `resolve` path.
        if (status == -1) {
            return;
        }

        msg.flags = status;
        dispatch(msg);
    }

    private void dispatch(Message msg) {
        client.send(msg);
    }

    public final void sendRequest(Route route) {

        Message p = new Message();
        p.flags = 0;
        p.type = 4;
        p.status = route.getKind();
        p.id = 1;

        // NUL-terminated label in the platform default charset, e.g. label "in1" gives 4 payload
        // bytes.
        String strin = route.getLabel() + '\0';
        p.payload = strin.getBytes();

        dispatch(p);
    }

    @Override
    public final void onPacket(Message msg) {
        // `flags` carries the channel status of an incoming data packet; the registry and the
        // encoder both get it with the computed size.
        int length = msg.computeSize();

        int status = msg.flags;
        stats.moveChannel(status, length);

        if (listener != null) {
            listener.write(msg, status, length);
        }
    }

    @Override
    public final void onMessage(RawMessage report) {

    }

    public final void sendQuery(Route l, int offset, boolean compress, boolean encrypt) throws BasicSession {

        int status = resolve(l);
        sendCommand(l.getKind(), status, offset, offset, compress, encrypt);
    }

    public final void sendAddressQuery(RouteInfo route, int offset, int count) throws BasicSession {
        int flags = resolve(route);

        // Address queries are always sent compressed and unencrypted.
        sendCommand(route.getKind(), flags, offset, count, true, false);
    }

    /**
     * Same as sendAddressQuery, except that a route the session cannot resolve is skipped, as in
     * sendWithTimeout.
     */
    public final void sendRangeQuery(RouteInfo route, int offset, int count) {
        try {
            sendAddressQuery(route, offset, count);
        }
        catch (BasicSession basicSession) {
            return;
        }
    }

    /**
     * Sends a {@link SessionMessage} for a range.
     * @param typ Route kind
     * @param flags Route status
     * @param offset Range start index
     * @param count Range count
     * @param compress Compressed flag of the message
     * @param encrypt Encrypted flag of the message
     */
    public final void sendCommand(int typ, int flags, int offset, int count, boolean compress, boolean encrypt) {
        SessionMessage w = new SessionMessage();
        w.flags = flags;
        w.status = typ;
        // The nonce fields carry kind, count and offset, in that order.
        w.nonceA = typ;
        w.nonceB = count;
        w.nonceC = offset;
        w.compressed = compress;
        w.encrypted = encrypt;

        dispatch(w);
    }

    public final void sendWithTimeout(Route l, int waitingTime, int keepAliveTime) {
        int flags;
        try {
            flags = resolve(l);
        }
        catch (BasicSession basicSession) {
            return;
        }
        sendSimpleCommand(l.getKind(), flags, waitingTime, keepAliveTime);
    }

    private void sendSimpleCommand(int typ, int flags, int waitingTime, int keepAliveTime) {
        DataMessage w = new DataMessage();
        w.flags = flags;
        w.status = typ;
        // `keepAliveTime` goes to `seqB` and `waitingTime` to `seqC`, the reverse of the parameter
        // order.
        w.seqA = typ;
        w.seqB = keepAliveTime;
        w.seqC = waitingTime;

        dispatch(w);
    }

    private int resolve(Route l) throws BasicSession {
        int stat = l.getStatus();
        // A non-negative status is used as is. Otherwise, e.g. status -1 with label "x" returns
        // the status of the registry route named "x", say 5, and throws if that route is absent or
        // also negative.
        if (stat < 0) {
            Route l2 = stats.findByName(l.getLabel());
            if (l2 == null) {
                throw new BasicSession();
            }

            stat = l2.getStatus();
            if (stat < 0) {
                throw new BasicSession();
            }
        }
        return stat;
    }

}
