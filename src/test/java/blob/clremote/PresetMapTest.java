package blob.clremote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter2.DataAdapter;
import blob.arr.HeaderPacket;
import blob.arr.PacketHeader;
import blob.data.LongBuffer;
import blob.exec.TaskPoster;
import blob.log2.StdoutLogger;
import blob.midiprovider.DefaultMidiProvider;
import blob.ping.Pinger;
import blob.platform.AppEnvironment;
import blob.platform.Platform;
import blob.platform.Workspace;
import blob.session5.SessionManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A CL scene dump replayed through the preset map: each record's values (bit flags after skipped bits, 1-4 byte big-endian, signed, little-endian, after skipped values) reach the models named program/bank/index and leave the sync's pending keys; records out of order are refused. */
class PresetMapTest {

    /** The bundled resources, here only the preset map, which the tree does not hold. */
    static final class MapPlatform implements Platform {
        final AppEnvironment env = new AppEnvironment();
        byte[] map;

        public TaskPoster getInlineExecutor() { return env.getInlineExecutor(); }
        public StdoutLogger createSettings() { return env.createSettings(); }
        public String getDataDirectory() { return env.getDataDirectory(); }
        public Workspace createWorkspace() { return env.createWorkspace(); }
        public Pinger getDeviceFactory() { return null; }
        public DefaultMidiProvider getPlatformExtras() { return null; }
        public ScheduledThreadPoolExecutor getExecutor() { return env.getExecutor(); }
        public void replaceExecutor(Platform other) { }
        public void shutdownExecutor() { env.shutdownExecutor(); }

        public InputStream openResource(String path) throws FileNotFoundException {
            if (!path.equals("presets/yamaha/cl-map.bin")) throw new FileNotFoundException(path);
            return new ByteArrayInputStream(map);
        }
    }

    private Platform before;
    private MapPlatform platform;

    @BeforeEach
    void usePlatform() {
        before = SessionManager.engine;
        platform = new MapPlatform();
        SessionManager.engine = platform;
    }

    @AfterEach
    void restorePlatform() {
        SessionManager.engine = before;
        platform.shutdownExecutor();
    }

    private static void record(ByteArrayOutputStream out, int program, int bank, int mode, int count, int offset, int extra) {
        out.write(program); out.write(program >> 8); out.write(0); out.write(0);
        out.write(bank); out.write(mode); out.write(count);
        out.write(offset); out.write(0); out.write(0); out.write(0);
        out.write(extra);
    }

    private static HeaderPacket sceneDump(int... tail) {
        byte[] data = new byte[32 + tail.length];
        for (int i = 0; i < tail.length; i++) data[32 + i] = (byte) tail[i];
        HeaderPacket packet = new HeaderPacket(new PacketHeader());
        packet.name = "SCENE___";
        packet.number = 0x200;
        packet.data = new LongBuffer(data);
        packet.data.setWritePos(data.length);
        return packet;
    }

    @Test
    void sceneDumpValuesReachTheirModelsAndLeaveThePendingKeys() {
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        record(map, 148, 0, 0x00, 3, 32, 2); // flags: skip 2 bits, read 3
        record(map, 479, 1, 0x02, 2, 36, 1); // unsigned 16 bit, one value skipped
        record(map, 10, 2, 0x81, 2, 42, 0); // signed byte
        record(map, 11, 3, 0x42, 1, 44, 0); // little-endian 16 bit
        record(map, 12, 0, 0x03, 1, 46, 0); // 24 bit
        record(map, 13, 0, 0x04, 1, 49, 0); // 32 bit
        platform.map = map.toByteArray();

        SceneController console = new SceneController();
        Map<String, DataAdapter<Object>> models = new LinkedHashMap<>();
        for (String key : new String[] {"148/0/0", "148/0/1", "148/0/2", "479/1/0", "479/1/1", "10/2/0", "10/2/1",
                "11/3/0", "12/0/0", "13/0/0", "99/0/0"}) {
            DataAdapter<Object> model = DataAdapter.ofStore(console, key, -1, value -> value);
            models.put(key, model);
            console.addHandler(model);
        }
        ValueBroadcaster sync = new ValueBroadcaster(console); // as clremote.SessionHandler builds it
        sync.loadFromMap(console.getUnmanagedHandlers());
        sync.handleHeader(sceneDump(0b10110100, 0, 0, 0,
                0xAA, 0xBB, 0x01, 0x02, 0xFF, 0xFE,
                0xF6, 0x05,
                0x34, 0x12,
                0x01, 0x02, 0x03,
                0x00, 0x01, 0x00, 0x00));

        StringBuilder got = new StringBuilder();
        models.forEach((key, model) -> got.append(key).append('=').append(model.getValue()).append(' '));
        assertEquals("148/0/0=1 148/0/1=0 148/0/2=1 479/1/0=258 479/1/1=65534 10/2/0=-10 10/2/1=5 "
                + "11/3/0=4660 12/0/0=66051 13/0/0=65536 99/0/0=-1 ", got.toString());
        assertEquals("pending: 1, probe: ", sync.describeState()); // only 99/0/0 is left to ask for
    }

    @Test
    void recordsOutOfOrderAreRefused() {
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        record(map, 479, 1, 0x02, 2, 36, 0);
        record(map, 148, 0, 0x01, 1, 38, 0);
        platform.map = map.toByteArray();
        SceneController console = new SceneController();
        ValueBroadcaster sync = new ValueBroadcaster(console);
        sync.loadFromMap(console.getUnmanagedHandlers());
        RuntimeException refused = assertThrows(RuntimeException.class, () -> sync.handleHeader(sceneDump(1, 2, 3, 4, 5, 6, 7, 8)));
        assertTrue(refused.getMessage().startsWith("Stream out of window: 38 40"), refused.getMessage());
    }
}
