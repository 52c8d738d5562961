/*
 * Sends parameter values and value requests to the console over the DeviceConnection taken from
 * the bound connection. Names beginning with '#' are turned into attribute-list packets by
 * RefKeys. Other names are slash-separated numbers placed into an extended record. bind must run
 * before any send, since every send uses the connection it stores.
 */
package blob.clremote;

import blob.refkey.RefKeys;
import blob.connection.BaseConnection;
import blob.device8.DeviceConnection;
import blob.paths.EventRouter;
import blob.midi4.MidiBuffer;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.arr.AttributeListPacket;
import blob.arr.ExtendedRecord;
import blob.arr.InfoPacket;
import blob.arr.PacketHeader;
import blob.util.StringUtils;

public final class SceneController extends EventRouter {
    /**
     * This record is reused by every onAdded call, and its fields are overwritten each time. Its
     * header high stays 0x10, while sendPath uses 0x30.
     */
    private final ExtendedRecord sceneItem;
    private DeviceConnection sceneConnection;

    public SceneController() {
        sceneItem = new ExtendedRecord(new PacketHeader());
        sceneItem.header.high = 0x10;
    }

    @Override
    public void bind(BaseConnection<?, ?> connection, MixerBase<?> layout) {
        super.bind(connection, layout);
        sceneConnection = (DeviceConnection) connection.getConfig();
    }

    public void saveScene() {
        InfoPacket p = new InfoPacket(new PacketHeader());
        // Number 512 (0x200) and the name SCENE___ match the only header packet that
        // SessionHandler passes on to ValueBroadcaster.handleHeader.
        p.number = 512;
        p.name = "SCENE___";
        sceneConnection.sendPacket(p);
    }

    @Override
    public <T> void onAdded(Model<T> r) {
        String path = r.getLabel();
        Object value = r.getValue();
        if (path.charAt(0) == '#') {
            // For '#' names the value must be an Integer, or the cast throws.
            AttributeListPacket p = RefKeys.fromEntry(path, (Integer) value);
            sceneConnection.sendPacket(p);
        } else {
            // Paths with fewer than three numeric parts are dropped. For example, "12/3/7" sets
            // first, second and third to 12, 3 and 7.
            if (!parsePath(sceneItem, path)) return;
            if (value instanceof Integer) {
                sceneItem.payload = toBytes((Integer) value);
            } else if (value instanceof Boolean) {
                sceneItem.payload = toBytes((Boolean) value ? 1 : 0);
            } else if (value instanceof Float) {
                // Floats are truncated toward zero, so 2.9 is sent as 2. Values of any type not
                // listed here return without sending.
                sceneItem.payload = toBytes((int) (float) (Float) value);
            } else if (value instanceof byte[]) {
                sceneItem.payload = (byte[]) value;
            } else return;
            sceneConnection.sendPacket(sceneItem);
        }
    }

    private static byte[] toBytes(int data) {
        byte[] b = new byte[5];
        MidiBuffer.encodeInt28(data, b);
        return b;
    }

    public void sendPath(String path) {
        if (path.charAt(0) == '#') {
            AttributeListPacket p = RefKeys.fromEntry(path, null);
            // When RefKeys cannot build a packet for the name, nothing is sent.
            if (p == null) return;
            p.header.high = 0x30;
            sceneConnection.sendPacket(p);
        } else {
            ExtendedRecord p = new ExtendedRecord(new PacketHeader());
            p.header.high = 0x30;
            parsePath(p, path);
            sceneConnection.sendPacket(p);
        }
    }

    private static boolean parsePath(ExtendedRecord out, String str) {
        int[] a = StringUtils.splitInts(str, '/');
        if (a.length < 3) return false;
        out.first = a[0];
        out.second = a[1];
        out.third = a[2];
        return true;
    }
}
