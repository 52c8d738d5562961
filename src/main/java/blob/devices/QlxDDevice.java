/*
 * Reuses the whole discovery path of its parent but keeps only models whose lowercased name starts
 * with "qlx", the reverse of the parent's filter, and reports its own kind, name and model list.
 * Connections it creates pass "qlxd4" to RemoteDevice and are started before being returned.
 */
package blob.devices;

import blob.connection2.ConnectionBase;
import blob.rfdevice.KeyValue;
import blob.rfdevice.RfDevice;

import java.util.Collections;
import java.util.List;

/**
 * Q-LXD support
 */
public final class QlxDDevice extends DeviceDiscovery {

    @Override
    public final int getKind() {
        return 4;
    }

    @Override
    public final String getName() {
        return "QLX-D";
    }

    @Override
    public final List<KeyValue> getModels() {
        return Collections.singletonList(new KeyValue("QLX-D", "sh_qlxd"));
    }

    @Override
    public final ConnectionBase createConnection(RfDevice device) {
        RemoteDevice c = new RemoteDevice(device, this, "qlxd4");
        c.start();
        return c;
    }

    @Override
    protected final void addDevice(DeviceInfo device) {
        // Skip non qlxd devices
        if (!device.modelName.startsWith("qlx")) return;
        devices.add(device);
    }
}
