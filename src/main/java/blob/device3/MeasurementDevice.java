package blob.device3;

import blob.connection.Options;
import blob.data.UIntBuffer;
import blob.netinfo.AddressInfo;
import blob.section2.Chunk;
import blob.section2.ChunkHeader;
import blob.section2.EntryListChunk;
import blob.section2.FloatArrayChunk;
import blob.section2.LabelChunk;
import blob.section2.ScalarChunk;
import blob.section2.StringChunk;
import blob.section2.WeightedChunk;
import blob.stream2.FrameReader;
import blob.stream2.PacketListener;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TCP client for a mixer found as a "_ds2inet" service: it logs in under a client name, reads the
 * framed chunks the mixer sends (6-byte header of type, subtype and size, as ChunkHeader writes
 * it), keeps the mixer's parameter table (index and name, from its label chunks) and holds the
 * values that arrive before a {@link #listener} is set, for {@link #takeValues()}.
 */
public final class MeasurementDevice extends AbstractConnection<MeasurementDevice> {
    /** The options of the link; the connection info copies the compression flag from here. */
    public final Options config = new Options(false, false);

    /** Receives the chunks once set; until then values are kept for takeValues. */
    public PacketListener listener;

    private final String clientName;
    private final ConnectedTransport channel;
    private final FrameReader reader = new FrameReader(new UIntBuffer(4096));

    private final Map<Integer, String> names = new HashMap<>();
    private final Map<String, Integer> indices = new HashMap<>();
    private Map<String, Object> values = new HashMap<>();

    public MeasurementDevice(String clientName) {
        this.clientName = clientName;
        this.channel = SocketFactory.createTcpSocket(4096);
        channel.setListener(this);
        state.transports = new Transport[]{channel};
        reader.listener = new PacketListener() {
            @Override
            public void onMessage(Chunk chunk) {
                dispatch(chunk);
            }

            @Override
            public void onMessage(FloatArrayChunk chunk) {
                dispatch(chunk);
            }
        };
    }

    /**
     * Connects to the address and port given, sends the client name and blocks until the mixer
     * has sent its whole parameter table (as many labels as their count says).
     */
    public final void start(AddressInfo address) throws TransportException, AbortedException {
        channel.setPort(address.prefixLength);
        state.setStatus(0);
        state.startAll(address.address);

        LabelChunk login = new LabelChunk(new ChunkHeader());
        login.name = clientName;
        login.value = "";
        writePacket(login);

        state.awaitHandshake();
    }

    public final AddressInfo getInfo() {
        return new AddressInfo(channel.getAddress(), channel.getPort());
    }

    /** The parameter name under the mixer's index, or null for an index the table lacks. */
    public final String getParameterName(int index) {
        synchronized (names) {
            return names.get(index);
        }
    }

    /** The mixer's index of the named parameter, or null if the mixer has no such parameter. */
    public final Integer getParameterIndex(String name) {
        synchronized (names) {
            return indices.get(name);
        }
    }

    /**
     * The values received so far by parameter name; the map is handed over once, later calls
     * give null.
     */
    public final synchronized Map<String, Object> takeValues() {
        Map<String, Object> taken = values;
        values = null;
        return taken;
    }

    /** Sends the channel layout (one chunk per batch). */
    public final void setChannels(List<EntryListChunk> batches) {
        for (EntryListChunk batch : batches) {
            writePacket(batch);
        }
    }

    public final void writePacket(Chunk chunk) {
        channel.send(chunk.toBytes());
    }

    @Override
    public final void execute() {
        state.abort();
        channel.stop();
    }

    @Override
    public final void onReceive(byte[] data, int n, InetAddress addr, int port) {
        reader.feed(data, 0, n);
    }

    /** Chunks come whole from the reader (archives merged): labels fill the table, the rest go on. */
    private void dispatch(Chunk chunk) {
        if (chunk instanceof LabelChunk) {
            LabelChunk label = (LabelChunk) chunk;
            synchronized (names) {
                names.put(label.firstValue, label.name);
                indices.put(label.name, label.firstValue);
                if (names.size() >= label.count) {
                    state.setStatus(100);
                }
            }
            return;
        }

        PacketListener target = listener;
        if (target != null) {
            if (chunk instanceof FloatArrayChunk) target.onMessage((FloatArrayChunk) chunk);
            else target.onMessage(chunk);
            return;
        }
        keepValue(chunk);
    }

    private synchronized void keepValue(Chunk chunk) {
        if (values == null) return;
        if (chunk instanceof WeightedChunk) {
            for (WeightedChunk.WeightedEntry entry : ((WeightedChunk) chunk).entries) {
                String name = getParameterName(entry.index);
                if (name != null) values.put(name, entry.weight);
            }
        } else if (chunk instanceof StringChunk) {
            StringChunk text = (StringChunk) chunk;
            String name = getParameterName(text.id);
            if (name != null) values.put(name, text.text);
        } else if (chunk instanceof ScalarChunk) {
            ScalarChunk scalar = (ScalarChunk) chunk;
            String name = getParameterName(scalar.id);
            if (name != null) values.put(name, scalar.value);
        }
    }
}
