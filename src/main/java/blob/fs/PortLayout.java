/*
 * Supplies the fixed group ids this mixer uses for the None source, auxes, group buses, matrices,
 * mains, FX sends and returns, routing and Ultra FX. It also supplies a table of Entry records
 * tying parts of the channel layout to further numeric ids.
 */
package blob.fs;

import blob.layout3.ChannelLayout;

public final class PortLayout extends DeviceBase {

    public PortLayout(ChannelLayout channels) {
        super(channels);
    }

    @Override
    public final int getNoneGroupId() {
        return 17;
    }

    @Override
    public final int getMonoAuxGroupId() {
        return 9;
    }

    @Override
    public final int getStereoAuxGroupId() {
        return 10;
    }

    @Override
    public final int getMonoGroupBusId() {
        return 11;
    }

    @Override
    public final int getStereoGroupBusId() {
        return 12;
    }

    @Override
    public final int getMonoMatrixGroupId() {
        return 13;
    }

    @Override
    public final int getStereoMatrixGroupId() {
        return 14;
    }

    @Override
    public final int getMainGroupId() {
        return 15;
    }

    @Override
    public final int getFxSendGroupId() {
        return 26;
    }

    @Override
    public final int getFxRackGroupId() {
        return 25;
    }

    @Override
    public final int getRoutingGroupId() {
        return 35;
    }

    @Override
    public final int getUltraFxGroupId() {
        return 41;
    }

    @Override
    public final int getUltraFxSendGroupId() {
        return 42;
    }

    @Override
    public final Entry[] getEntries() {
        return new Entry[] {
                new Entry(layout.strips, 0, 5, 0),
                new Entry(layout.strips, 1, 6, 0),
                new Entry(layout.groupType, 0, 18, 0),
                new Entry(layout.matrixType, 0, 19, 0),
                new Entry(layout.mainType, 0, 20, 0),
                new Entry(layout.dcaType, 0, 21, 0),
                new Entry(layout.inputType, 0, 22, 0),
                new Entry(layout.fxReturnType, 0, 22, layout.inputType.length << 1),
                new Entry(layout.muteGroups, 0, 23, 0),
                new Entry(layout.sends, 0, 24, 0)
        };
    }
}
