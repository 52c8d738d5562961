/*
 * Driver that builds a device list, maps a device id to a port number and forwards to
 * onServiceAdded only those services whose name starts with "DM7".
 */
package blob.dm7;

import blob.devson.JsonObject;
import blob.device10.ConnectionInfo;
import blob.protocol2.DeviceInfo;
import blob.yamaha.YamahaDriver;

import java.util.List;

public final class Dm7Plugin extends YamahaDriver {
    public Dm7Plugin(JsonObject args) {
        super(args);
    }

    @Override
    public final List<DeviceInfo> createDeviceList() {
        return buildDeviceList("_ypax-dm", "Yamaha", "Yamaha DM7", new String[]{"DM7", "DM7S"});
    }

    @Override
    public final int resolvePort(String deviceId) {
        if (deviceId.contains("DM7C")) {
            return 1;
        } else if (deviceId.contains("DM7")) {
            return 0;
        }
        return -1;
    }

    @Override
    public final void handlePacket(ConnectionInfo packet) {
        if (!packet.name.startsWith("DM7")) {
            return;
        }
        onServiceAdded(packet);
    }

    @Override
    public final void onPacketParsed(Object packet) {
        // Any packet that is not a ConnectionInfo makes this cast throw ClassCastException.
        handlePacket((ConnectionInfo) packet);
    }
}
