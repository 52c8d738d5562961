/*
 * Discovery for a single monitor aux. The constructor chooses the aux number from the config key
 * mn, defaulting to the current value plus one of the only selected slot, or to 1. On a packet
 * with exactly one slot that is not locked, the slot is reset, the client connects to the sender,
 * and a ConnectionInfo holding a new AuxSession is reported through onServiceRemoved. Any other
 * selection throws. connect, open and close do nothing, and reset runs the client.
 */
package blob.monitoraux;

import blob.device10.ConnectionInfo;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.netinfo.AddressInfo;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.client.Client;
import blob.transport.AbortedException;
import blob.transport.TransportException;

/** Mix access discovery for a single monitor aux */
public final class AuxMixAccess extends BaseDiscovery {
    private final Client state = new Client();
    private final Selection source;


    public AuxMixAccess(JsonObject config, Selection source) {
        super(config);
        this.source = source;
        int version = 1;

        if (source.slots.size() == 1) {
            // Example: one slot whose current is 2 gives a default aux number of 3.
            version = source.slots.get(0).current + 1; }

        state.version = config.getInt("mn", version); }


    @Override
    public final void connect() { }

    @Override
    public final void onPacket(final AddressInfo remoteAddr) throws AbortedException, TransportException {
        if (source.slots.size() == 1 && !source.slots.isLocked()) {
            // Reset to 0 before connecting; a second packet therefore still finds one unlocked
            // slot and connects again.
            source.slots.get(0).current = 0;

            state.connect(remoteAddr);
            onServiceRemoved(
                    new ConnectionInfo(0, "", state.serverInfo, remoteAddr, new AuxSession(state)));
        } else throw new TransportException("Invalid mix access settings");
    }

    @Override
    public final void open() { }
    @Override
    public final void close() { }

    @Override
    public final void reset() {
        state.execute(); }

    @Override
    public final int resolvePort(final String key) { return 0; } }
