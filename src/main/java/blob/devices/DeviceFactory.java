/*
 * Supplies one device model entry and builds connections for it over a single UDP router. The
 * discovery side does nothing: the search calls are empty, the device list is a new empty list on
 * each call, and the factory never reports itself active. Connections come only from
 * createConnection.
 */
package blob.devices;

import blob.connection2.ConnectionBase;
import blob.connection2.Discovery;
import blob.netinfo.NetInterface;
import blob.observable.ObservableList;
import blob.rfdevice.KeyValue;
import blob.rfdevice.RfDevice;
import blob.throttle.SocketFactory;
import blob.transport.Router;

import java.util.Collections;
import java.util.List;

public final class DeviceFactory implements Discovery {
    private final Router transport;

    public DeviceFactory() {
        // Built once per factory, so every connection created below shares this router and its
        // socket.
        transport = new Router(SocketFactory.createUdpSocketWithPort(2202, 2202));
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final String getName() {
        return "UR4D";
    }

    @Override
    public final List<KeyValue> getModels() {
        return Collections.singletonList(new KeyValue("UR4D", "sh_ur4d"));
    }

    @Override
    public final ObservableList<Discovery.DeviceInfo> getDevices() {
        return new ObservableList<>();
    }

    @Override
    public final void setInterface(NetInterface netInterface) {
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void startSearch() {
    }

    @Override
    public final void stopSearch() {
    }

    @Override
    public final ConnectionBase createConnection(RfDevice device) {
        // The connection is started before it is returned, so callers always get one that is
        // already running.
        LegacyDevice legacy = new LegacyDevice(device, this, transport);
        legacy.start();
        return legacy;
    }
}
