package blob.siggen;

import blob.layout3.ChannelLayout;
import blob.fs.DeviceBase;

public final class ParamLayout extends DeviceBase {
    public ParamLayout(ChannelLayout layout) {
        super(layout);
    }

    @Override
    public final int getLevelId() {
        return 20;
    }

    @Override
    public final int getPanId() {
        return 12;
    }

    @Override
    public final int getEnabledId() {
        return 13;
    }

    @Override
    public final int getWaveformId() {
        return 14;
    }

    @Override
    public final int getRangeId() {
        return 15;
    }

    @Override
    public final int getFreqId() {
        return 16;
    }

    @Override
    public final int getQId() {
        return 17;
    }

    @Override
    public final int getGainId() {
        return 18;
    }

    @Override
    public final int getTypeId() {
        return 29;
    }

    @Override
    public final int getDepthId() {
        return 28;
    }

    @Override
    public final int getShapeId() {
        return 39;
    }

    @Override
    public final int getOutputId() {
        return 45;
    }

    @Override
    public final int getMixId() {
        return 46;
    }

    /**
     * Entries with the same second id share one block and are told apart by the last field;
     * monitors take two per channel, so fxReturns start at twice the monitor count and extras
     * follow fxReturns.
     */
    @Override
    public final Entry[] getEntries() {
        return new Entry[]{new Entry(layout.rackChannel, 0, 8, 0),
            new Entry(layout.rackChannel, 1, 9, 0),
            new Entry(layout.mains, 0, 21, 0),
            new Entry(layout.fxSends, 0, 22, 0),
            new Entry(layout.inputs, 0, 23, 0),
            new Entry(layout.groups, 0, 24, 0),
            new Entry(layout.monitors, 0, 25, 0),
            new Entry(layout.fxReturns, 0, 25, layout.monitors.length << 1),
            new Entry(layout.extras, 0, 25, (layout.monitors.length << 1) + layout.fxReturns.length),
            new Entry(layout.auxes, 0, 26, 0),
            new Entry(layout.matrices, 0, 27, 0)};
    }
}
