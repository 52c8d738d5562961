package blob.fs;

import blob.common.Pair;
import blob.model3.DataListener;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.showfile.ByteStream;

import java.util.Collections;
import java.util.List;

/**
 * Keeps one device buffer in step with the endpoints of one target track: one codec record
 * (group, index) per endpoint, in the track's order. A change of an endpoint's source re-encodes
 * the whole track; incoming bytes set the endpoints' sources and tell the owner.
 */
public class SignalRouter implements DataListener<byte[]> {

    private final SizedBuffer buffer;
    private final List<Endpoint> endpoints;
    private final RoutingBase owner;
    private final Codec codec;

    /**
     * A null track (the device has no such target) carries no endpoints. Plain ports of a track
     * copied from a source track (the dLive's rack and DX/IO sockets) become endpoints of it, unpatched.
     */
    @SuppressWarnings("unchecked")
    public SignalRouter(SizedBuffer buffer, Track<Endpoint> track, RoutingBase owner, Codec codec) {
        if (track != null) {
            ((List<Item>) (List<?>) track.children).replaceAll(port -> port instanceof Endpoint ? port
                    : Endpoint.create(port.index, port.name, owner.config.getNoneGroupId(), 0));
        }
        this.buffer = buffer;
        this.endpoints = track == null ? Collections.emptyList() : track.children;
        this.owner = owner;
        this.codec = codec;
        buffer.addListener(this);
        DataListener<Integer> onChange = (value, origin) -> {
            // Own writes and incoming data (no origin) are not sent back.
            if (origin != this && origin != null) {
                refresh();
            }
        };
        for (Endpoint endpoint : endpoints) {
            endpoint.getPrimaryIndex().addListener(onChange);
            if (endpoint.getSecondaryIndex() != null) {
                endpoint.getSecondaryIndex().addListener(onChange);
            }
        }
    }

    /** Sends the current sources of all endpoints. */
    public final void init() {
        refresh();
    }

    private void refresh() {
        ByteStream output = new ByteStream(buffer.getBuffer().length);
        for (Endpoint endpoint : endpoints) {
            if (output.writable() < codec.getSize()) break;
            codec.writeValue(output, endpoint);
        }
        buffer.setValue(output.getData(), this);
    }

    @Override
    public final void dataChanged(byte[] data, Object origin) {
        if (origin == this) return;
        ByteStream input = new ByteStream(data);
        for (Endpoint endpoint : endpoints) {
            if (input.getReadPos() + codec.getSize() > data.length) break;
            Pair<Integer, Integer> record = codec.read(input);
            if (endpoint.getSecondaryIndex() != null) {
                endpoint.getSecondaryIndex().setValue(record.first, this);
            }
            endpoint.getPrimaryIndex().setValue(record.second, this);
        }
        owner.notifyListeners();
    }
}
