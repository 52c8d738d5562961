/*
 * Gives a DeviceBase fixed group ids and a table of Entry rows that places each channel range of a
 * ChannelLayout under a group number at a start offset; RackSocketRegistry passes one of these to
 * its superclass.
 */
package blob.siggen;

import blob.layout3.ChannelLayout;
import blob.fs.DeviceBase;

public final class ParamLayout extends DeviceBase {
    public ParamLayout(ChannelLayout layout) {
        super(layout);
    }

    @Override
    public final int getNoneGroupId() {
        return 20;
    }

    @Override
    public final int getMonoAuxGroupId() {
        return 12;
    }

    @Override
    public final int getStereoAuxGroupId() {
        return 13;
    }

    @Override
    public final int getMonoGroupBusId() {
        return 14;
    }

    @Override
    public final int getStereoGroupBusId() {
        return 15;
    }

    @Override
    public final int getMonoMatrixGroupId() {
        return 16;
    }

    @Override
    public final int getStereoMatrixGroupId() {
        return 17;
    }

    @Override
    public final int getMainGroupId() {
        return 18;
    }

    @Override
    public final int getFxSendGroupId() {
        return 29;
    }

    @Override
    public final int getFxRackGroupId() {
        return 28;
    }

    @Override
    public final int getRoutingGroupId() {
        return 39;
    }

    @Override
    public final int getUltraFxGroupId() {
        return 45;
    }

    @Override
    public final int getUltraFxSendGroupId() {
        return 46;
    }

    @Override
    public final Entry[] getEntries() {
        // The monitor, FX return and extra ranges all use group 25 and sit end to end. FX returns
        // start after twice the monitor length, and extras start after that plus the FX return
        // length. With 4 monitors and 8 FX returns the offsets are 0, 8 and 16.
        return new Entry[]{new Entry(layout.rackChannel, 0, 8, 0),
            new Entry(layout.rackChannel, 1, 9, 0),
            new Entry(layout.mainType, 0, 21, 0),
            new Entry(layout.fxSendType, 0, 22, 0),
            new Entry(layout.inputType, 0, 23, 0),
            new Entry(layout.groupType, 0, 24, 0),
            new Entry(layout.monitor, 0, 25, 0),
            new Entry(layout.fxReturnType, 0, 25, layout.monitor.length << 1),
            new Entry(layout.extras, 0, 25, (layout.monitor.length << 1) + layout.fxReturnType.length),
            new Entry(layout.mixType, 0, 26, 0),
            new Entry(layout.matrixType, 0, 27, 0)};
    }
}
