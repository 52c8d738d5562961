/*
 * Supplies a DeviceBase with fixed group ids and no entries, and RackModule passes one to its
 * superclass. The ids 8 to 14 equal those passed to RouteItemBuilder in
 * RackModule.getRouteGroupAt, and 16 equals the None track id used there.
 */
package blob.rack3;

import blob.layout3.ChannelLayout;
import blob.fs.DeviceBase;

public final class EmptyRouting extends DeviceBase {

    protected EmptyRouting(ChannelLayout tabl) {
        super(tabl);
    }

    @Override
    public final int getNoneGroupId()
    { return 16; }

    @Override
    public final int getMonoAuxGroupId()
    { return 8; }

    @Override
    public final int getStereoAuxGroupId()
    { return 9; }

    @Override
    public final int getMonoGroupBusId()
    { return 10; }

    @Override
    public final int getStereoGroupBusId()
    { return 11; }

    @Override
    public final int getMonoMatrixGroupId()
    { return 12; }

    @Override
    public final int getStereoMatrixGroupId()
    { return 13; }

    @Override
    public final int getMainGroupId()
    { return 14; }

    @Override
    public final int getFxSendGroupId()
    { return 0; }

    @Override
    public final int getFxRackGroupId()
    { return -1; }

    @Override
    public final int getRoutingGroupId()
    { return -1; }

    /**
     * Each call allocates a new zero-length array, so callers that iterate it see no entries.
     */
    @Override
    public final DeviceBase.Entry[] getEntries() {
        return new DeviceBase.Entry[0];
    }
}
