/*
 * Finds receivers by listening for parameter packets on a multicast session joined to one network
 * interface, and keeps each new device in an observable list. setInterface must be called before
 * startSearch, because startSearch reads the stored interface to join it. Each parsed packet
 * arrives through onPacketParsed and is filtered by its "cid", "acn-fctn" and "device-description"
 * parameters and by a model prefix. Accepted packets end in addDevice, which subclasses override
 * to choose the models they keep. The list is guarded by synchronizing on itself, and startSearch
 * and stopSearch both empty it and stop any open session.
 */
package blob.devices;

import blob.connection2.ConnectionBase;
import blob.connection2.Discovery;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.netinfo.PacketListener;
import blob.observable.ObservableList;
import blob.packet4.MulticastSession;
import blob.packet4.Packet;
import blob.packet4.ParamPacket;
import blob.rfdevice.KeyValue;
import blob.rfdevice.RfDevice;
import blob.transport.TransportException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Discovery client for wireless microphone receivers
 */
public class DeviceDiscovery implements Discovery, PacketListener {
    /**
     * Devices that have been discovered
     */
    final ObservableList<DeviceInfo> devices = new DeviceList(this);

    /**
     * Connection manager
     */
    private MulticastSession connection;

    /**
     * Network interface we are listening on
     */
    private NetInterface listener;

    public DeviceDiscovery() {
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public String getName() {
        return "Axient / ULX-D / SLX-D";
    }

    @Override
    public List<KeyValue> getModels() {
        return Arrays.asList(new KeyValue[]{
                new KeyValue("Axient Digital", "sh_axd"),
                new KeyValue("ULX-D", "sh_ulxd"),
                new KeyValue("SLX-D", "sh_slxd")
        });
    }

    @Override
    public final ObservableList<DeviceInfo> getDevices() {
        return devices;
    }

    @Override
    public final void setInterface(NetInterface network) {
        listener = network;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void startSearch() throws TransportException {
        // Clearing first makes a restarted search report every device again instead of keeping
        // stale entries.
        synchronized (devices) {
            devices.clear();
        }

        // Close any session left from an earlier search
        if (connection != null) {
            // Stopping the old transport before replacing the field keeps a single session
            // listening at a time.
            connection.transport.stop();
            connection = null;
        }

        // Open Multicast connection/presence broadcast
        try {
            connection = new MulticastSession(
                    Inet4Address.getByAddress(new byte[]{-17, -1, -2, -3}), this);

            // Join only the specified network interface
            connection.joinInterface(listener.nic);
        } catch (UnknownHostException e) {
            // The address lookup failure is wrapped so callers see every start failure as a
            // TransportException.
            throw new TransportException(e);
        }
    }

    @Override
    public final void stopSearch() {
        // Clear all devices
        synchronized (devices) {
            devices.clear();
        }
        if (connection != null) {
            connection.transport.stop();
            connection = null;
        }
    }

    @Override
    public ConnectionBase createConnection(RfDevice device) {
        // The third argument is null here, where QlxDDevice passes a fixed string; the connection
        // is started before it is returned.
        RemoteDevice c = new RemoteDevice(device, this, null);
        c.start();
        return c;
    }

    /**
     * Handle packet we received from another device
     *
     * @param packet Packet object
     */
    private void handlePacket(Packet packet) {
        if (!(packet instanceof ParamPacket)) return;

        // Parse identifier
        String did = null;
        String model = null;
        String txAddr = null;

        // If a parameter name repeats, the last value seen wins.
        for (Packet.Param param : ((ParamPacket) packet).params) {
            if ("cid".equals(param.name)) {
                did = param.value;
                continue;
            }
            if ("acn-fctn".equals(param.name)) {
                model = param.value;
                continue;
            }
            if ("device-description".equals(param.name)) {
                txAddr = param.value;
            }
        }

        // Check to make sure we got parameters
        if (did == null || model == null || txAddr == null) return;

        // Check if from Shure product
        model = model.toLowerCase();
        // Lowercasing first makes the prefix test case-insensitive, so "ULXD4" passes as "ulxd4";
        // qlx models pass here and are sorted out later in addDevice.
        if (!model.startsWith("ulx") && !model.startsWith("qlx") &&
                !model.startsWith("slx") && !model.startsWith("ad4")) return;

        // Parse addresses
        InetAddress address;
        try {
            address = parseAddress(txAddr);
        } catch (UnknownHostException e) {
            return;
        }
        // parseAddress returns null when the description holds no slash-delimited run of digits
        // and dots.
        if (address == null) return;

        // Do we already have this device?
        synchronized (devices) {
            // Devices are matched by IP address, not by id, so a second packet from the same
            // address is dropped even with a different cid; checking and adding under one lock
            // stops two packets adding the same address twice.
            for (DeviceInfo di : devices) {
                if (di.address.address.equals(address)) return;
            }

            DeviceInfo device = new DeviceInfo();
            device.deviceId = did;
            device.address = new AddressInfo(address);
            device.modelName = model;
            addDevice(device);
        }
    }

    /**
     * Adds a device to the available devices
     */
    protected void addDevice(DeviceInfo device) {
        // Ignore Q-Lx
        if (device.modelName.startsWith("qlx")) return;

        devices.add(device);
    }

    /**
     * Get IP from device_description
     */
    private static InetAddress parseAddress(String deviceDescription) throws UnknownHostException {
        Matcher m = Pattern.compile("/([\\d.]+)/").matcher(deviceDescription);
        if (!m.find()) return null;

        return InetAddress.getByName(m.group(1));
    }

    @Override
    public void onPacketParsed(Object packet) {
        // The listener delivers an untyped object, so anything that is not a Packet throws
        // ClassCastException here.
        handlePacket((Packet) packet);
    }
}
