package blob.rack3;

import blob.layout3.ChannelLayout;
import blob.fs.DeviceBase;

/**
 * Fixed source ids for a rack with no routing of its own; card and expansion sources are absent
 * (-1).
 */
public final class EmptyRouting extends DeviceBase {

    protected EmptyRouting(ChannelLayout tabl) {
        super(tabl);
    }

    /**
     * 16 matches the id of the "None" source track built in RackModule.
     */
    @Override
    public final int noneSourceId()
    { return 16; }

    @Override
    public final int groupSourceId()
    { return 8; }

    @Override
    public final int auxSourceId()
    { return 9; }

    @Override
    public final int matrixSourceId()
    { return 10; }

    @Override
    public final int mainSourceId()
    { return 11; }

    @Override
    public final int fxSendSourceId()
    { return 12; }

    @Override
    public final int fxReturnSourceId()
    { return 13; }

    @Override
    public final int dcaSourceId()
    { return 14; }

    @Override
    public final int mixRackSourceId()
    { return 0; }

    @Override
    public final int cardSourceId()
    { return -1; }

    @Override
    public final int expansionSourceId()
    { return -1; }

    /**
     * Returns no default settings.
     */
    @Override
    public final DeviceBase.Setting[] defaultSettings() {
        return new DeviceBase.Setting[0];
    }
}
