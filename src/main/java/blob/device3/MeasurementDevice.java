package blob.device3;

import blob.connection.Options;
import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import blob.netinfo.AddressInfo;
import blob.section2.Archive;
import blob.section2.Chunk;
import blob.section2.ChunkHeader;
import blob.section2.EntryListChunk;
import blob.section2.FloatArrayChunk;
import blob.section2.LabelChunk;
import blob.section2.ScalarChunk;
import blob.section2.StringChunk;
import blob.section2.WeightedChunk;
import blob.stream2.PacketListener;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.net.InetAddress;
import java.util.Arrays;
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
    private final UIntBuffer input = new UIntBuffer(4096);
    private Archive partial;

    private final Map<Integer, String> names = new HashMap<>();
    private final Map<String, Integer> indices = new HashMap<>();
    private Map<String, Object> values = new HashMap<>();

    public MeasurementDevice(String clientName) {
        this.clientName = clientName;
        this.channel = SocketFactory.createTcpSocket(4096);
        channel.setListener(this);
        state.transports = new Transport[]{channel};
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
        int free = input.capacity() - input.getWritePos();
        if (free < n) {
            input.grow(n - free);
        }
        input.writeBytes(data, 0, n);

        // Every complete frame in the buffer is parsed; a partial one waits for more bytes.
        while (input.getWritePos() - input.getReadPos() >= Chunk.HEADER_SIZE) {
            int start = input.getReadPos();
            ChunkHeader header = new ChunkHeader();
            header.type = LittleEndian.readUInt16LE(input);
            header.subtype = LittleEndian.readUInt16LE(input);
            header.size = LittleEndian.readUInt16LE(input);
            if (header.size < Chunk.HEADER_SIZE) {
                // A frame is never shorter than its header: the stream is out of step.
                closeWithError("Bad frame");
                return;
            }
            if (input.getWritePos() - start < header.size) {
                input.setReadPos(start);
                break;
            }
            UIntBuffer body = new UIntBuffer(Arrays.copyOfRange(input.getData(), start + Chunk.HEADER_SIZE, start + header.size));
            input.setReadPos(start + header.size);
            Chunk chunk = header.createChunk();
            chunk.read(body);
            dispatch(chunk);
        }
        input.compact(input.getReadPos());
    }

    /** Archives come in pieces: they are merged and passed on once the trailer has come. */
    private void dispatch(Chunk chunk) {
        if (chunk instanceof Archive) {
            Archive piece = (Archive) chunk;
            if (partial == null) {
                partial = piece;
                return;
            }
            partial.merge(piece);
            if (!partial.hasTrailer()) return;
            chunk = partial;
            partial = null;
        }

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
