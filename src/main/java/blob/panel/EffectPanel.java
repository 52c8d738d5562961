package blob.panel;

import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

/**
 * Parametric EQ of one strip of a delay-line mixer (map id 9): the EQ's on switch (the block's
 * second field) and four bands of four fields each (gain, frequency, Q, type), at the resolver's
 * band offsets.
 */
public final class EffectPanel extends BandEditor {
    private static final int BANDS = 4;

    /**
     * The builder's resolver must point at the strip being built, as it does while the strip's
     * filters are built.
     */
    public EffectPanel(final ResourceChannelBuilder strip) {
        super(strip.clock.curve);
        setEnabled(bool(strip, strip.resourceSet.tailOffset9Next(), true));
        final BandNode[] nodes = new BandNode[BANDS];
        for (int i = 0; i < BANDS; i++) {
            final int base = strip.resourceSet.tailOffset9Sized(i);
            final BandNode node = new BandNode(i, this);
            node.setGain(level(strip, base, strip.clock.eqGain));
            node.setFreq(level(strip, base + 1, strip.clock.freqScale));
            node.setQ(level(strip, base + 2, strip.clock.qValue));
            final Model<Integer> type = strip.channelSet.adapterFactory.forIntFormatter(String.valueOf(base + 3), 0, strip.clock.getScale(i == 0 ? "pB1Type" : i == BANDS - 1 ? "pB4Type" : "pBType"));
            strip.lookup.addHandler(type);
            node.setType(type);
            nodes[i] = node;
        }
        setBands(nodes);
    }

    private static Model<Float> level(final ResourceChannelBuilder strip, final int offset, final blob.scale.BaseScale scale) {
        final Model<Float> model = strip.channelSet.adapterFactory.forFloatDefault(String.valueOf(offset), scale);
        strip.lookup.addHandler(model);
        return model;
    }

    private static Model<Boolean> bool(final ResourceChannelBuilder strip, final int offset, final boolean value) {
        final Model<Boolean> model = strip.channelSet.adapterFactory.forBoolean(String.valueOf(offset), value);
        strip.lookup.addHandler(model);
        return model;
    }
}
