package blob.panel;

import blob.mixer34.Key;

/**
 * The stereo settings of a bus configuration node ("busCfg"): whether the bus follows the LR pan
 * and the LR mutes. These are the keys the dynamics bus panel (fxdynamics.DynamicsSection) binds
 * its two toggles by; the bus type is ParamKeys.RoutingParams.busType.
 */
public final class StereoSettingsBuilder {
    /** The bus follows the pan of the LR (main) bus. */
    public static final Key<Boolean> LR_PAN = Key.ofBoolean("lrPan");
    /** The bus follows the mutes of the LR (main) bus. */
    public static final Key<Boolean> LR_MUTES = Key.ofBoolean("lrMutes");

    /** The strip whose bus configuration is built; null for the keys-only use. */
    private final blob.table2.ResourceChannelBuilder strip;

    private StereoSettingsBuilder() {
        this.strip = null;
    }

    /**
     * A builder of a delay-line mixer strip's bus configuration (table2.ConcreteChain): the bus
     * type, LR pan and LR mutes (map id 21, three fields) and the stereo flag (map id 17). The bus
     * type is the bus's tap point, on the scale set's "bt" taps (as mixer20.BusConfigNode's).
     */
    public StereoSettingsBuilder(final blob.table2.ResourceChannelBuilder strip) {
        this.strip = strip;
    }

    /** Builds the strip's bus configuration node with the fields its map gives. */
    public final blob.mixer34.DataModelNode build() {
        final blob.mixer34.DataModelNode node = new blob.mixer34.DataModelNode();
        final blob.adapter2.AdapterFactory params = strip.channelSet.adapterFactory;
        if (strip.hasChannel(21)) {
            final blob.model3.Model<Integer> type = params.forIntFormatter(String.valueOf(strip.resourceSet.fieldOffset21()), 0, strip.clock.getScale("bt"));
            strip.lookup.addHandler(type);
            node.setParam(blob.mixer13.ParamKeys.RoutingParams.busType, type);
            final blob.model3.Model<Boolean> pan = params.forBoolean(String.valueOf(strip.resourceSet.fieldOffset21Next()), false);
            strip.lookup.addHandler(pan);
            node.setParam(LR_PAN, pan);
            final blob.model3.Model<Boolean> mutes = params.forBoolean(String.valueOf(strip.resourceSet.fieldOffset21Next2()), false);
            strip.lookup.addHandler(mutes);
            node.setParam(LR_MUTES, mutes);
        }
        if (strip.hasChannel(17)) {
            final blob.model3.Model<Boolean> stereo = params.forBoolean(String.valueOf(strip.resourceSet.fieldOffset17()), false);
            strip.lookup.addHandler(stereo);
            node.setParam("stereo", stereo);
        }
        return node;
    }
}
