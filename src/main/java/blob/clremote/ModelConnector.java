/*
 * Identifies the console behind a discovered address. onPacket connects the DeviceConnection and
 * maps its status code to a series and model index. Unknown codes, and consoles of a series other
 * than the one given at construction, are rejected. An accepted console gets a SessionHandler
 * wrapped around the same reader, which is handed on inside a ConnectionInfo. reset runs the
 * reader, and the other lifecycle overrides do nothing.
 */
package blob.clremote;

import blob.device10.ConnectionInfo;
import blob.device8.DeviceConnection;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.netinfo.AddressInfo;
import blob.transport.AbortedException;
import blob.transport.TransportException;

public final class ModelConnector extends BaseDiscovery {
    private final DeviceConnection reader = new DeviceConnection();
    private final int series;

    public ModelConnector(JsonObject device, int series) {
        super(device);
        this.series = series;
    }

    @Override
    public void connect() {
    }

    @Override
    public void onPacket(AddressInfo packet) throws AbortedException, TransportException {
        reader.connect(packet);
        final int series, channels;
        // Status 0, 1 and 2 are series 25 with index 2, 1 and 0. Status 10 and 11 are series 26
        // with index 1 and 0. For example, status 10 gives series 26, index 1.
        switch (reader.status) {
            case 0:
                series = 25;
                channels = 2;
                break;
            case 1:
                series = 25;
                channels = 1;
                break;
            case 2:
                series = 25;
                channels = 0;
                break;
            case 10:
                series = 26;
                channels = 1;
                break;
            case 11:
                series = 26;
                channels = 0;
                break;
            default:
                // Failures are reported through onHostAdded with a message, and no connection is
                // created.
                onHostAdded("Unknown model " + reader.status);
                return;
        }
        if (series != this.series) {
            onHostAdded("Wrong console series");
            return;
        }
        SessionHandler bm = new SessionHandler(reader);
        // The device name is read from the reader after connect, and the second argument is an
        // empty string.
        onServiceRemoved(new ConnectionInfo(channels, "", reader.deviceName, packet, bm));
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public void reset() {
        reader.execute();
    }

    @Override
    public int resolvePort(String s) {
        return 0;
    }
}
