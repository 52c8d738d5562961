package blob.panel;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

/**
 * Bus config of one mix or FX send strip of a delay-line mixer (map ids 21 and 17): the bus tap
 * and, in the three-field block, whether the bus follows the LR pan and the LR mutes. The strip
 * builder names the node "busCfg".
 */
public final class StereoSettingsBuilder {

    /** Whether the bus follows the LR pan. */
    public static final Key<Boolean> LR_PAN = Key.ofBoolean("lrPan");
    /** Whether the bus follows the LR mutes. */
    public static final Key<Boolean> LR_MUTES = Key.ofBoolean("lrMute");

    private final ResourceChannelBuilder strip;

    /**
     * The builder's resolver must point at the strip being built, as it does while the strip is
     * attached to its track.
     */
    public StereoSettingsBuilder(final ResourceChannelBuilder strip) {
        this.strip = strip;
    }

    /**
     * Every value is registered with the strip's router under the resolver's offset for its
     * field. A strip without id 21 has only the id 17 block, whose first field is the tap.
     */
    public DataModelNode build() {
        final DataModelNode node = new DataModelNode();
        if (strip.hasChannel(21)) {
            node.setParam(ParamKeys.RoutingParams.tap, intParam(strip.resourceSet.fieldOffset21()));
            node.setParam(LR_PAN, boolParam(strip.resourceSet.fieldOffset21Next()));
            node.setParam(LR_MUTES, boolParam(strip.resourceSet.fieldOffset21Next2()));
        } else {
            node.setParam(ParamKeys.RoutingParams.tap, intParam(strip.resourceSet.fieldOffset17()));
        }
        return node;
    }

    private Model<Integer> intParam(final int offset) {
        final Model<Integer> model = strip.channelSet.adapterFactory.forInt(String.valueOf(offset), 0);
        strip.lookup.addHandler(model);
        return model;
    }

    private Model<Boolean> boolParam(final int offset) {
        final Model<Boolean> model = strip.channelSet.adapterFactory.forBoolean(String.valueOf(offset), false);
        strip.lookup.addHandler(model);
        return model;
    }
}
